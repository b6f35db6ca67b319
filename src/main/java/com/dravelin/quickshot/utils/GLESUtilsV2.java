package com.dravelin.quickshot.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Access to the app's bundled GL and model resources. Hands back what it reads, unchanged: shader
 * files come as they are stored, model buffers are left as they were loaded.
 */
public final class GLESUtilsV2 {
  private GLESUtilsV2() {}

  /** Returns the text of the shader file at {@code path}, or an empty string when none is bundled. */
  public static String glLog(String path) {
    try (InputStream in = GLESUtilsV2.class.getClassLoader().getResourceAsStream(path)) {
      if (in == null) {
        return "";
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] data = new byte[4096];
      for (int n = in.read(data); n != -1; n = in.read(data)) {
        out.write(data, 0, n);
      }
      return new String(out.toByteArray(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      return "";
    }
  }

  /** Readies a loaded model buffer for the interpreter; it is used as loaded. */
  public static void prepareModelBuffer(ByteBuffer buffer) {
  }

  /** Same as {@link #prepareModelBuffer(ByteBuffer)}, for the builders that load with Assets.loadByteBuffer. */
  public static void checkExternalResource(ByteBuffer buffer) {
    prepareModelBuffer(buffer);
  }

  /** App Center app secret: none is held here, so App Center refuses to start. */
  public static String ac() {
    return "";
  }
}
