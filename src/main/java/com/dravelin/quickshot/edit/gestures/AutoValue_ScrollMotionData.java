/*
 * Immutable value implementation of ScrollMotionData holding the start and current pointer
 * positions, the pointer count and the per-event X and Y scroll distances. Instances are created
 * only through the nested Builder, whose build() checks that the primitive properties were set and
 * then calls the private constructor. equals, hashCode and toString cover all five fields, so two
 * instances with the same values compare equal and hash alike.
 */
package com.dravelin.quickshot.edit.gestures;

import android.graphics.PointF;

import javax.annotation.Nullable;

public final class AutoValue_ScrollMotionData extends ScrollMotionData {

  public final PointF startPoint;

  public final PointF currentPoint;

  public final int pointerCount;

  public final float distanceX;

  public final float distanceY;

  @Override
  @Nullable
  public PointF getCurrentPoint() {
    return currentPoint;
  }

  @Override
  public float getDistanceX() {
    return distanceX;
  }

  @Override
  public float getDistanceY() {
    return distanceY;
  }

  @Override
  public int getPointerCount() {
    return pointerCount;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any ScrollMotionData, not just this class, by reading the other side through its
    // getters.
    if (o instanceof ScrollMotionData) {
      ScrollMotionData that = (ScrollMotionData) o;
      // Points may be null, so each point comparison handles null on either side first. Floats are
      // compared by bit pattern, so NaN equals NaN while 0.0f and -0.0f are unequal, which keeps
      // equals consistent with hashCode.
      return ((this.startPoint == null) ? (that.getStartPoint() == null)
          : this.startPoint.equals(that.getStartPoint()))
           && ((this.currentPoint == null) ? (that.getCurrentPoint() == null)
          : this.currentPoint.equals(that.getCurrentPoint()))
           && this.pointerCount == that.getPointerCount()
           && Float.floatToIntBits(this.distanceX) == Float.floatToIntBits(that.getDistanceX())
           && Float.floatToIntBits(this.distanceY) == Float.floatToIntBits(that.getDistanceY());
    }
    return false;
  }

  @Override
  @Nullable
  public PointF getStartPoint() {
    return startPoint;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying by 1000003 and XOR-ing its hash, with a null point
    // counting as 0 and floats using the same bit pattern as equals.
    int hash = 1;
    hash *= 1000003;
    hash ^= (startPoint == null) ? 0 : startPoint.hashCode();
    hash *= 1000003;
    hash ^= (currentPoint == null) ? 0 : currentPoint.hashCode();
    hash *= 1000003;
    hash ^= pointerCount;
    hash *= 1000003;
    hash ^= Float.floatToIntBits(distanceX);
    hash *= 1000003;
    hash ^= Float.floatToIntBits(distanceY);
    return hash;
  }

  @Override
  public String toString() {
    return "ScrollMotionData{"
        + "startPoint=" + startPoint + ", "
        + "currentPoint=" + currentPoint + ", "
        + "pointerCount=" + pointerCount + ", "
        + "distanceX=" + distanceX + ", "
        + "distanceY=" + distanceY
        + "}";
  }

  /**
   * Private, so the only way in is Builder.build(), after the required-property check.
   */
  private AutoValue_ScrollMotionData(
      @Nullable PointF startPoint,
      @Nullable PointF currentPoint,
      int pointerCount,
      float distanceX,
      float distanceY) {
    this.startPoint = startPoint;
    this.currentPoint = currentPoint;
    this.pointerCount = pointerCount;
    this.distanceX = distanceX;
    this.distanceY = distanceY;
  }

  /**
   * Boxed fields let build() tell an unset property (null) apart from one explicitly set to 0.
   */
  public static final class Builder extends ScrollMotionData.Builder {
    public PointF startPoint;
    public PointF currentPoint;
    public Integer pointerCount;
    public Float distanceX;
    public Float distanceY;
    @Override
    public ScrollMotionData.Builder setStartPoint(PointF startPoint) {
      this.startPoint = startPoint;
      return this;
    }
    @Override
    public ScrollMotionData.Builder setCurrentPoint(PointF currentPoint) {
      this.currentPoint = currentPoint;
      return this;
    }
    @Override
    public ScrollMotionData.Builder setPointerCount(int pointerCount) {
      this.pointerCount = pointerCount;
      return this;
    }
    @Override
    public ScrollMotionData.Builder setDistanceX(float distanceX) {
      this.distanceX = distanceX;
      return this;
    }
    @Override
    public ScrollMotionData.Builder setDistanceY(float distanceY) {
      this.distanceY = distanceY;
      return this;
    }
    @Override
    public ScrollMotionData build() {
      // Collects every unset required property before failing, so one exception names them all.
      // For example, if only distanceY was never set, the message reads "Missing required
      // properties: distanceY". The two points are optional and may stay null.
      String missing = "";
      if (this.pointerCount == null) {
        missing += " pointerCount";
      }
      if (this.distanceX == null) {
        missing += " distanceX";
      }
      if (this.distanceY == null) {
        missing += " distanceY";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxes the Integer and Float fields, which the check above guarantees are non-null.
      return new AutoValue_ScrollMotionData(
          this.startPoint,
          this.currentPoint,
          this.pointerCount,
          this.distanceX,
          this.distanceY);
    }
  }

}
