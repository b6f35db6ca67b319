/*
 * Holds one frame of the overlay handle: its centre, radius and visibility, all fixed at
 * construction. Equality and hashing are by value, so an unchanged frame compares equal and
 * repeated updates can be skipped.
 */
package com.dravelin.quickshot.edit.overlay;

public final class AutoValue_OverlayWidgetUIModel extends OverlayWidgetUIModel {

  public final float centerX;

  public final float centerY;

  public final float radius;

  public final boolean isVisible;

  public AutoValue_OverlayWidgetUIModel(
      float centerX,
      float centerY,
      float radius,
      boolean isVisible) {
    this.centerX = centerX;
    this.centerY = centerY;
    this.radius = radius;
    this.isVisible = isVisible;
  }

  @Override
  public float getCenterX() {
    return centerX;
  }

  @Override
  public float getCenterY() {
    return centerY;
  }

  @Override
  public float getRadius() {
    return radius;
  }

  @Override
  public boolean isVisible() {
    return isVisible;
  }

  @Override
  public String toString() {
    return "OverlayWidgetUIModel{"
        + "centerX=" + centerX + ", "
        + "centerY=" + centerY + ", "
        + "radius=" + radius + ", "
        + "isVisible=" + isVisible
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OverlayWidgetUIModel) {
      OverlayWidgetUIModel that = (OverlayWidgetUIModel) o;
      // Fields are compared by their float bit patterns rather than with ==, so two NaN values
      // count as equal and 0.0f differs from -0.0f. Any OverlayWidgetUIModel qualifies, read
      // through its getters.
      return (Float.floatToIntBits(this.centerX) == Float.floatToIntBits(that.getCenterX()))
           && (Float.floatToIntBits(this.centerY) == Float.floatToIntBits(that.getCenterY()))
           && (Float.floatToIntBits(this.radius) == Float.floatToIntBits(that.getRadius()))
           && (this.isVisible == that.isVisible());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running hash by 1000003 and XORs in the next field. It hashes the
    // same float bits that equals compares, so equal models always hash equally; the booleans map
    // to 1231 and 1237.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.centerX);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.centerY);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.radius);
    h$ *= 1000003;
    h$ ^= isVisible ? 1231 : 1237;
    return h$;
  }

}
