/*
 * Immutable value implementation of SparklesConfiguration that holds the four settings as final
 * fields and builds equality, hashing and a readable string from all of them. Instances come only
 * from the nested Builder, whose build fails unless every property was set.
 */
package com.dravelin.quickshot.render.sparkles;

import androidx.annotation.FloatRange;

public final class AutoValue_SparklesConfiguration extends SparklesConfiguration {

  public final int typeCount;

  public final float minSize;

  public final float maxSize;

  public final float density;

  @Override
  public float getDensity() {
    return density;
  }

  @Override
  @FloatRange()
  public float getMaxSize() {
    return maxSize;
  }

  @Override
  @FloatRange()
  public float getMinSize() {
    return minSize;
  }

  @Override
  public int getTypeCount() {
    return typeCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SparklesConfiguration and compares through its getters, so another
    // implementation with the same values counts as equal.
    if (o instanceof SparklesConfiguration) {
      SparklesConfiguration that = (SparklesConfiguration) o;
      // Comparing floatToIntBits makes NaN equal to NaN and makes 0.0f differ from -0.0f. hashCode
      // uses the same bit patterns, so it stays consistent with this.
      return this.typeCount == that.getTypeCount()
          && Float.floatToIntBits(this.minSize) == Float.floatToIntBits(that.getMinSize())
          && Float.floatToIntBits(this.maxSize) == Float.floatToIntBits(that.getMaxSize())
          && Float.floatToIntBits(this.density) == Float.floatToIntBits(that.getDensity());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field, in the order typeCount,
    // minSize, maxSize, density.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= typeCount;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(minSize);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(maxSize);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(density);
    return h$;
  }

  @Override
  public String toString() {
    return "SparklesConfiguration{"
        + "typeCount=" + typeCount + ", "
        + "minSize=" + minSize + ", "
        + "maxSize=" + maxSize + ", "
        + "density=" + density
        + "}";
  }

  /**
   * Private, so Builder.build is the only way to create an instance.
   */
  private AutoValue_SparklesConfiguration(
      int typeCount,
      float minSize,
      float maxSize,
      float density) {
    this.typeCount = typeCount;
    this.minSize = minSize;
    this.maxSize = maxSize;
    this.density = density;
  }

  public static final class Builder extends SparklesConfiguration.Builder {
    /**
     * Boxed so that null marks a property as unset; primitive fields could not tell an explicit 0
     * from a missing value.
     */
    public Integer typeCount;
    public Float minSize;
    public Float maxSize;
    public Float density;
    @Override
    public SparklesConfiguration.Builder setTypeCount(int typeCount) {
      this.typeCount = typeCount;
      return this;
    }
    @Override
    public SparklesConfiguration.Builder setMinSize(float minSize) {
      this.minSize = minSize;
      return this;
    }
    @Override
    public SparklesConfiguration.Builder setMaxSize(float maxSize) {
      this.maxSize = maxSize;
      return this;
    }
    @Override
    public SparklesConfiguration.Builder setDensity(float density) {
      this.density = density;
      return this;
    }
    @Override
    public SparklesConfiguration build() {
      // Collects every missing name before failing. For example, if only minSize and density are
      // unset, the message is "Missing required properties: minSize density". Values are checked
      // for presence only, not for range.
      String missing = "";
      if (this.typeCount == null) {
        missing += " typeCount";
      }
      if (this.minSize == null) {
        missing += " minSize";
      }
      if (this.maxSize == null) {
        missing += " maxSize";
      }
      if (this.density == null) {
        missing += " density";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SparklesConfiguration(
          this.typeCount,
          this.minSize,
          this.maxSize,
          this.density);
    }
  }

}
