package com.dravelin.common.nn.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Bitmap to network-buffer conversions. */
public final class Bitmaps {
  private Bitmaps() {}

  /**
   * The bitmap's pixels as float RGB triplets, row by row, each channel divided by {@code divisor}
   * (255 gives values in [0, 1]); a direct buffer in native order, positioned at 0.
   */
  public static ByteBuffer toByteBuffer(Bitmap bitmap, float divisor) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    ByteBuffer buffer =
        ByteBuffer.allocateDirect(pixels.length * 3 * Float.BYTES).order(ByteOrder.nativeOrder());
    for (int pixel : pixels) {
      buffer.putFloat(Color.red(pixel) / divisor);
      buffer.putFloat(Color.green(pixel) / divisor);
      buffer.putFloat(Color.blue(pixel) / divisor);
    }
    buffer.rewind();
    return buffer;
  }

  /** A zeroed float buffer of width x height x {@code channels}, direct and in native order. */
  public static ByteBuffer allocateOutputBuffer(Bitmap bitmap, int channels) {
    return ByteBuffer.allocateDirect(bitmap.getWidth() * bitmap.getHeight() * channels * Float.BYTES)
        .order(ByteOrder.nativeOrder());
  }
}
