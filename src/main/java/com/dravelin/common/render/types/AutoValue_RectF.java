/*
 * Immutable rectangle of four float edges with bitwise value equality, built through a builder
 * whose autoBuild() requires all four edges. Nothing here checks that left is at most right or
 * that top is at most bottom, so an inverted rectangle is stored as given. Equality and hashing
 * both use the raw float bits of left, top, right and bottom in that order.
 */
package com.dravelin.common.render.types;

final class AutoValue_RectF extends RectF {

  private final float left;
  private final float top;
  private final float right;
  private final float bottom;

  private AutoValue_RectF(
      float left,
      float top,
      float right,
      float bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override
  public float left() {
    return left;
  }

  @Override
  public float top() {
    return top;
  }

  @Override
  public float right() {
    return right;
  }

  @Override
  public float bottom() {
    return bottom;
  }

  @Override
  public String toString() {
    return "RectF{"
        + "left=" + left + ", "
        + "top=" + top + ", "
        + "right=" + right + ", "
        + "bottom=" + bottom
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof RectF) {
      RectF that = (RectF) o;
      // Matches any RectF through its accessors; comparing bits makes NaN edges equal to each
      // other and keeps 0.0f apart from -0.0f.
      return Float.floatToIntBits(this.left) == Float.floatToIntBits(that.left())
          && Float.floatToIntBits(this.top) == Float.floatToIntBits(that.top())
          && Float.floatToIntBits(this.right) == Float.floatToIntBits(that.right())
          && Float.floatToIntBits(this.bottom) == Float.floatToIntBits(that.bottom());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Edge order matters: the same four values in a different order usually give a different hash.
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(left);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(top);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(right);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(bottom);
    return h$;
  }

  static final class Builder extends RectF.Builder {
    private Float left;
    private Float top;
    private Float right;
    private Float bottom;
    Builder() {
    }
    @Override
    public RectF.Builder setLeft(float left) {
      this.left = left;
      return this;
    }
    @Override
    public RectF.Builder setTop(float top) {
      this.top = top;
      return this;
    }
    @Override
    public RectF.Builder setRight(float right) {
      this.right = right;
      return this;
    }
    @Override
    public RectF.Builder setBottom(float bottom) {
      this.bottom = bottom;
      return this;
    }
    @Override
    public RectF autoBuild() {
      // Missing edges are collected in declaration order, e.g. leaving only top and bottom unset
      // gives "Missing required properties: top bottom".
      String missing = "";
      if (this.left == null) {
        missing += " left";
      }
      if (this.top == null) {
        missing += " top";
      }
      if (this.right == null) {
        missing += " right";
      }
      if (this.bottom == null) {
        missing += " bottom";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_RectF(
          this.left,
          this.top,
          this.right,
          this.bottom);
    }
  }
}
