package com.dravelin.quickshot.edit.gestures;

import android.graphics.PointF;

import com.google.auto.value.AutoValue;

import javax.annotation.Nullable;

/**
 * Data object representing the current motion, for use in
 * {@link EditGestureListener#onScrollMotion(ScrollMotionData)}.
 */
@AutoValue
public abstract class ScrollMotionData {
  /**
   * The {@link PointF} under which the current scroll gesture started.
   */
  @Nullable
  public abstract PointF getStartPoint();

  /**
   * the {@link PointF} to which the mouse/finger currently points.
   */
  @Nullable
  public abstract PointF getCurrentPoint();

  /**
   * The current pointer count.
   */
    public abstract int getPointerCount();

/**
 * The X difference between this iteration's MotionEvent and the last.
 */
public abstract float getDistanceX();

/**
 *The Y difference between this iteration's MotionEvent and the last.
 */
public abstract float getDistanceY();

/**
 * Every property is preset: points to null, and the count and distances to 0. Callers may set only
 * what they need, and build() never throws for missing properties.
 */
public static ScrollMotionData.Builder newBuilder() {
  Builder builder = new AutoValue_ScrollMotionData.Builder();
  builder.setStartPoint(null);
  builder.setCurrentPoint(null);
  builder.setPointerCount(0);
  builder.setDistanceX(0);
  builder.setDistanceY(0);

  return builder;
}

/**
 * The builder is mutable. Reusing it after a build carries over every value set before.
 */
@AutoValue.Builder
public abstract static class Builder {
  /**
   * Builds the current builder. The same as {@link #build()}.
   *
   * @return an immutable instance of this builder
   */
  public ScrollMotionData buildNow() {
    // This delegates unchanged to build(), with the same exceptions.
    return build();
  }

  public abstract ScrollMotionData build();

  public abstract Builder setStartPoint(PointF point);

  public abstract Builder setCurrentPoint(PointF point);

  public abstract Builder setPointerCount(int count);

  public abstract Builder setDistanceX(float distanceX);

  public abstract Builder setDistanceY(float distanceY);
}
}
