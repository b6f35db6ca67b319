package com.dravelin.quickshot.utils;

import java.util.Random;

/** Seedable random numbers; sparkles reseed it so the same model gives the same particles. */
public class RandomNumbersGenerator {
  private final Random random = new Random();

  public void setSeed(long seed) {
    random.setSeed(seed);
  }

  /** A value in [0, bound). */
  public int nextInt(int bound) {
    return random.nextInt(bound);
  }

  /** A value in [min, max). */
  public float nextFloatInRange(float min, float max) {
    return min + random.nextFloat() * (max - min);
  }
}
