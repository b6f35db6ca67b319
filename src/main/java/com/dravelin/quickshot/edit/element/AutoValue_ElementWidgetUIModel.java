/*
 * Immutable value holding the widget's rect, rotation angle and visibility, with equality, hashing
 * and text form built from all three; equals accepts any ElementWidgetUIModel by reading its
 * getters.
 */
package com.dravelin.quickshot.edit.element;

import android.graphics.RectF;

public final class AutoValue_ElementWidgetUIModel extends ElementWidgetUIModel {

  public final RectF rect;

  public final float angle;

  public final boolean visible;

  public AutoValue_ElementWidgetUIModel(
      RectF rect,
      float angle,
      boolean visible) {
    // A null rect is rejected up front because equals, hashCode and toString all dereference it.
    if (rect == null) {
      throw new NullPointerException("Null rect");
    }
    // The rect reference is kept as passed, so later changes to that RectF also change equality
    // and hash.
    this.rect = rect;
    this.angle = angle;
    this.visible = visible;
  }

  @Override
  public float getAngle() {
    return angle;
  }

  @Override
  public RectF getRect() {
    return rect;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ElementWidgetUIModel) {
      ElementWidgetUIModel that = (ElementWidgetUIModel) o;
      return (this.rect.equals(that.getRect()))
           && (Float.floatToIntBits(this.angle) == Float.floatToIntBits(that.getAngle()))
           && (this.visible == that.isVisible());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= rect.hashCode();
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(angle);
    h$ *= 1000003;
    // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
    h$ ^= visible ? 1231 : 1237;
    return h$;
  }

  @Override
  public String toString() {
    return "ElementWidgetUIModel{"
        + "rect=" + rect + ", "
        + "angle=" + angle + ", "
        + "visible=" + visible
        + "}";
  }

}
