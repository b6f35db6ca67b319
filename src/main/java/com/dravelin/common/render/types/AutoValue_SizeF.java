/*
 * Immutable float width and height pair with bitwise value equality and a builder. toBuilder seeds
 * a new builder from an existing value, so one field can be changed while the other is kept.
 * build() requires both fields, so a builder made by toBuilder always passes that check.
 */
package com.dravelin.common.render.types;

final class AutoValue_SizeF extends SizeF {

  private final float width;
  private final float height;

  private AutoValue_SizeF(
      float width,
      float height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public float width() {
    return width;
  }

  @Override
  public float height() {
    return height;
  }

  @Override
  public String toString() {
    return "SizeF{"
        + "width=" + width + ", "
        + "height=" + height
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SizeF) {
      SizeF that = (SizeF) o;
      // Compares float bits, so NaN sizes compare equal and -0.0f differs from 0.0f, which matches
      // hashCode.
      return Float.floatToIntBits(this.width) == Float.floatToIntBits(that.width())
          && Float.floatToIntBits(this.height) == Float.floatToIntBits(that.height());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(width);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(height);
    return h$;
  }

  @Override
  public SizeF.Builder toBuilder() {
    return new Builder(this);
  }

  static final class Builder extends SizeF.Builder {
    private Float width;
    private Float height;
    Builder() {
    }
    /**
     * Copies both values, so calling only setWidth and then build() gives a copy that keeps the
     * old height.
     */
    private Builder(SizeF source) {
      this.width = source.width();
      this.height = source.height();
    }
    @Override
    public SizeF.Builder setWidth(float width) {
      this.width = width;
      return this;
    }
    @Override
    public SizeF.Builder setHeight(float height) {
      this.height = height;
      return this;
    }
    @Override
    public SizeF build() {
      String missing = "";
      if (this.width == null) {
        missing += " width";
      }
      if (this.height == null) {
        missing += " height";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_SizeF(
          this.width,
          this.height);
    }
  }
}
