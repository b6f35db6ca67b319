/*
 * Describes the circular overlay handle. create builds a positioned instance, while empty gives
 * the all-zero hidden one used whenever the handle must not show.
 */
package com.dravelin.quickshot.edit.overlay;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class OverlayWidgetUIModel {
  public abstract float getCenterX();

  public abstract float getCenterY();

  public abstract float getRadius();

  public abstract boolean isVisible();

  public static OverlayWidgetUIModel create(
      float centerX, float centerY, float radius, boolean isVisible) {
    return new AutoValue_OverlayWidgetUIModel(centerX, centerY, radius, isVisible);
  }

  public static OverlayWidgetUIModel empty() {
    return new AutoValue_OverlayWidgetUIModel(0, 0, 0, false);
  }
}
