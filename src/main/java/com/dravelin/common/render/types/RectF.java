/*
 * An immutable float rectangle made through a builder whose build() rejects inverted edges. of(),
 * fromAndroidRectF() and fromCenterAndSize() all pass through that check. The class derives the
 * center and size and converts to both Android rectangle types.
 */
package com.dravelin.common.render.types;

import android.graphics.Rect;

import com.google.auto.value.AutoValue;
import com.google.common.base.Preconditions;

/**
 * A class that represents a rectangle in 2D space.
 *
 * It is assumed that the following holds true: {@code left <= right} and {@code top <= bottom}.
 */
@AutoValue
public abstract class RectF {

  public abstract float left();
  public abstract float top();
  public abstract float right();
  public abstract float bottom();

  public static Builder builder() {
    return new AutoValue_RectF.Builder();
  }

  public static RectF fromAndroidRectF(android.graphics.RectF rectF) {
    return of(rectF.left, rectF.top, rectF.right, rectF.bottom);
  }

  /**
   * Centre (10, 10) with size 4x6 gives left 8, top 7, right 12, bottom 13; a negative size
   * inverts the edges and fails the check in build().
   */
  public static RectF fromCenterAndSize(PointF center, SizeF size) {
    float halfWidth = size.width() / 2;
    float halfHeight = size.height() / 2;
    return of(center.x() - halfWidth, center.y() - halfHeight,
        center.x() + halfWidth, center.y() + halfHeight);
  }

  public static RectF of(float left, float top, float right, float bottom) {
    return builder()
        .setLeft(left)
        .setTop(top)
        .setRight(right)
        .setBottom(bottom)
        .build();
  }

  public PointF center() {
    return PointF.of((left() + right()) / 2, (top() + bottom()) / 2);
  }

  public final float width() {return right() - left();}

  public final float height() {return bottom() - top();}

  /**
   * Each edge is rounded on its own, so the integer width can differ from a rounded width(): left
   * 0.5 and right 1.4 round to 1 and 1, giving width 0, although width() is 0.9.
   */
  public Rect toAndroidRect(){
    return new Rect(
        Math.round(left()),
        Math.round(top()),
        Math.round(right()),
        Math.round(bottom()));
  }

  public android.graphics.RectF toAndroidRectF(){
    return new android.graphics.RectF(left(), top(), right(), bottom());
  }

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setLeft(float left);
    public abstract Builder setTop(float top);
    public abstract Builder setRight(float right);
    public abstract Builder setBottom(float bottom);

    public abstract RectF autoBuild();

    /**
     * Guava's checkArgument throws IllegalArgumentException when left > right or top > bottom.
     * Equal edges are allowed, so zero-area rectangles pass.
     */
    public RectF build() {
      RectF rect = autoBuild();
      Preconditions.checkArgument(rect.left() <= rect.right() && rect.top() <= rect.bottom());
      return rect;
    }
  }
}
