/*
 * An immutable float (x, y) point with simple arithmetic that always returns new instances, plus
 * conversion to the Android PointF.
 */
package com.dravelin.common.render.types;

import com.google.auto.value.AutoValue;

/** Class representing a single (x, y) point. */
@AutoValue
public abstract class PointF {
  static {
    of(0.0f, 0.0f);
  }

  public abstract float x();

  public abstract float y();

  /**
   * Divides each coordinate by the matching integer dimension using float division, so (50, 20)
   * normalized by 100x40 gives (0.5, 0.5); a zero dimension gives infinity or NaN.
   */
  public PointF normalizedBy(Size size) {
    return of(x() / size.width(), y() / size.height());
  }

  public PointF plus(PointF other) {
    return PointF.of(x() + other.x(), y() + other.y());
  }
  public static Builder builder() {
    return new AutoValue_PointF.Builder();
  }

  public static PointF of(float x, float y) {
    return builder().setX(x).setY(y).build();
  }

  public android.graphics.PointF toAndroidPointF() {
    return new android.graphics.PointF(x(), y());
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setX(float x);

    public abstract Builder setY(float y);

    public abstract PointF build();
  }
}
