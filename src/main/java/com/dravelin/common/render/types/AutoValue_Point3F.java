/*
 * Immutable three-float point with bitwise value equality, built through a builder that requires
 * x, y and z. The constructor is private, so a point is created only through the builder. Its
 * build() checks that each coordinate was set and then creates the point.
 */
package com.dravelin.common.render.types;

final class AutoValue_Point3F extends Point3F {

  private final float x;
  private final float y;
  private final float z;

  private AutoValue_Point3F(
      float x,
      float y,
      float z) {
    this.x = x;
    this.y = y;
    this.z = z;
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
  public float z() {
    return z;
  }

  @Override
  public String toString() {
    return "Point3F{"
        + "x=" + x + ", "
        + "y=" + y + ", "
        + "z=" + z
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Point3F) {
      Point3F that = (Point3F) o;
      // Compares raw float bits instead of using ==, so NaN equals NaN and 0.0f differs from
      // -0.0f; this keeps equals consistent with hashCode, which hashes the same bits.
      return Float.floatToIntBits(this.x) == Float.floatToIntBits(that.x())
          && Float.floatToIntBits(this.y) == Float.floatToIntBits(that.y())
          && Float.floatToIntBits(this.z) == Float.floatToIntBits(that.z());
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
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(z);
    return h$;
  }

  static final class Builder extends Point3F.Builder {
    /**
     * Null means unset, so a coordinate deliberately set to 0.0f is still told apart from one
     * never set.
     */
    private Float x;
    private Float y;
    private Float z;
    Builder() {
    }
    @Override
    public Point3F.Builder setX(float x) {
      this.x = x;
      return this;
    }
    @Override
    public Point3F.Builder setY(float y) {
      this.y = y;
      return this;
    }
    @Override
    public Point3F.Builder setZ(float z) {
      this.z = z;
      return this;
    }
    @Override
    public Point3F build() {
      String missing = "";
      if (this.x == null) {
        missing += " x";
      }
      if (this.y == null) {
        missing += " y";
      }
      if (this.z == null) {
        missing += " z";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_Point3F(
          this.x,
          this.y,
          this.z);
    }
  }
}
