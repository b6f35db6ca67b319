/*
 * Holds a single float amount as an immutable value with bit-exact equality and hashing. The
 * builder refuses to build until the amount has been given, either through setAmount or by copying
 * an existing MagicFixModel.
 */
package com.dravelin.quickshot.features;

public abstract class $AutoValue_MagicFixModel extends MagicFixModel {

  public final float magicFixScale;

  public $AutoValue_MagicFixModel(
      float magicFixScale) {
    this.magicFixScale = magicFixScale;
  }

  @Override
  public float getAmount() {
    return magicFixScale;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MagicFixModel) {
      MagicFixModel that = (MagicFixModel) o;
      // Bitwise comparison means two NaN amounts are equal, while 0.0f and -0.0f are not.
      return Float.floatToIntBits(this.magicFixScale) == Float.floatToIntBits(that.getAmount());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For an amount of 0.0f the bits are 0, so the hash is 1 * 1000003 ^ 0 = 1000003.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(magicFixScale);
    return h$;
  }

  @Override
  public String toString() {
    return "MagicFixModel{"
        + "magicFixScale=" + magicFixScale
        + "}";
  }

  @Override
  public MagicFixModel.Builder toBuilder() {
    return new $AutoValue_MagicFixModel.Builder(this);
  }

  public static class Builder extends MagicFixModel.Builder {
    /**
     * Null until setAmount or the copying constructor stores a value. build treats null as
     * missing.
     */
    public Float magicFixScale;
    public Builder() {
    }

    public Builder(MagicFixModel source) {
      this.magicFixScale = source.getAmount();
    }

    @Override
    public MagicFixModel.Builder setAmount(float magicFixScale) {
      this.magicFixScale = magicFixScale;
      return this;
    }

    @Override
    public MagicFixModel build() {
      // A blank builder fails with "Missing required properties: magicFixScale".
      String missing = "";
      if (this.magicFixScale == null) {
        missing += " magicFixScale";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_MagicFixModel(
          this.magicFixScale);
    }
  }

}
