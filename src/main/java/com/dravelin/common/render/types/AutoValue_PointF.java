/*
 * Immutable two-float point with bitwise value equality; its private constructor is reached only
 * through the builder, whose build() requires both coordinates.
 */
package com.dravelin.common.render.types;

final class AutoValue_PointF extends PointF {

  private final float x;
  private final float y;

  private AutoValue_PointF(
      float x,
      float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public float x() {
    return x;
  }

  @Override
  public float y() {
    return y;
  }

  @Override
  public String toString() {
    return "PointF{"
        + "x=" + x + ", "
        + "y=" + y
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PointF) {
      PointF that = (PointF) o;
      // Float bits are compared, so two points with NaN in the same place are equal, and a point
      // at -0.0f is not equal to one at 0.0f.
      return Float.floatToIntBits(this.x) == Float.floatToIntBits(that.x())
          && Float.floatToIntBits(this.y) == Float.floatToIntBits(that.y());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(x);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(y);
    return h$;
  }

  static final class Builder extends PointF.Builder {
    private Float x;
    private Float y;
    Builder() {
    }
    @Override
    public PointF.Builder setX(float x) {
      this.x = x;
      return this;
    }
    @Override
    public PointF.Builder setY(float y) {
      this.y = y;
      return this;
    }
    @Override
    public PointF build() {
      String missing = "";
      if (this.x == null) {
        missing += " x";
      }
      if (this.y == null) {
        missing += " y";
      }
      // Throws when x or y was never set and names each missing one, e.g. "Missing required
      // properties: y".
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_PointF(
          this.x,
          this.y);
    }
  }
}
