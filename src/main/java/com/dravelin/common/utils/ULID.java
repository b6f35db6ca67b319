package com.dravelin.common.utils;

import java.security.SecureRandom;

/**
 * A 128-bit identifier sortable by creation time: 48 bits of Unix time in milliseconds followed by
 * 80 random bits, written as 26 characters of Crockford's base 32.
 */
public final class ULID {
  private static final char[] ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray();
  private static final SecureRandom RANDOM = new SecureRandom();

  private final long mostSignificantBits;
  private final long leastSignificantBits;

  private ULID(long mostSignificantBits, long leastSignificantBits) {
    this.mostSignificantBits = mostSignificantBits;
    this.leastSignificantBits = leastSignificantBits;
  }

  /** A new ULID for the current time. */
  public static ULID generate() {
    long time = System.currentTimeMillis() & 0xFFFFFFFFFFFFL;
    long random16 = RANDOM.nextInt() & 0xFFFFL;
    return new ULID((time << 16) | random16, RANDOM.nextLong());
  }

  @Override
  public String toString() {
    char[] chars = new char[26];
    // 130 bits of output for 128 of value: the first character holds the top 3 bits only.
    for (int i = 25; i >= 0; i--) {
      int shift = (25 - i) * 5;
      chars[i] = ALPHABET[bitsAt(shift)];
    }
    return new String(chars);
  }

  /** The 5 bits starting at {@code shift} counted from the least significant end. */
  private int bitsAt(int shift) {
    long value;
    if (shift + 5 <= 64) {
      value = leastSignificantBits >>> shift;
    } else if (shift >= 64) {
      value = mostSignificantBits >>> (shift - 64);
    } else {
      value = (leastSignificantBits >>> shift) | (mostSignificantBits << (64 - shift));
    }
    return (int) (value & 0x1F);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ULID)) {
      return false;
    }
    ULID that = (ULID) o;
    return mostSignificantBits == that.mostSignificantBits
        && leastSignificantBits == that.leastSignificantBits;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(mostSignificantBits) * 31 + Long.hashCode(leastSignificantBits);
  }
}
