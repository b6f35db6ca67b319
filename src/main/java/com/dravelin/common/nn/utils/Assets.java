package com.dravelin.common.nn.utils;

import android.content.res.AssetManager;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads model files from the app's assets. */
public final class Assets {
  private Assets() {}

  /**
   * Reads the whole asset into a direct buffer in native byte order (the form an interpreter
   * takes), positioned at 0.
   */
  public static ByteBuffer loadByteBuffer(AssetManager assetManager, String path)
      throws IOException {
    byte[] bytes;
    try (InputStream stream = assetManager.open(path)) {
      bytes = ByteStreams.toByteArray(stream);
    }
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length).order(ByteOrder.nativeOrder());
    buffer.put(bytes);
    buffer.rewind();
    return buffer;
  }
}
