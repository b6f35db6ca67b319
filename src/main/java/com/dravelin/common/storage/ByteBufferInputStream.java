/*
 * InputStream over the public buffer, which must be assigned before reading; each read consumes
 * bytes from the buffer's current position.
 */
package com.dravelin.common.storage;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Simple input stream reading from a ByteBuffer
 *
 */
public class ByteBufferInputStream extends InputStream {
  public ByteBuffer buffer;

  @Override
  public synchronized int read() {
    if (!buffer.hasRemaining()) {
      return -1;
    } else {
      // Masking with 0xFF maps the byte into 0 to 255, so a stored byte of -1 returns 255 instead
      // of the end-of-stream value.
      return buffer.get() & 0xFF;
    }
  }

  @Override
  public synchronized int read(byte[] bytes, int offset, int length) {
    // A length of 0 returns 0 even when the buffer is exhausted; otherwise at most the remaining
    // bytes are copied.
    if (length > 0 && !buffer.hasRemaining()) {
      return -1;
    }
    int len = Math.min(length, buffer.remaining());
    buffer.get(bytes, offset, len);
    return len;
  }
}
