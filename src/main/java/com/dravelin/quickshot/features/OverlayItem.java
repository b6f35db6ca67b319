package com.dravelin.quickshot.features;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dravelin.common.render.types.PointF;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.render.types.SizeF;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * An overlay item.
 */
@AutoValue
public abstract class OverlayItem {

  /**
   * Height stays null until set; position starts at the center, (0.5, 0.5) in normalized
   * coordinates.
   */
  public static Builder builder() {
    return new AutoValue_OverlayItem.Builder()
        .setPosition(PointF.of(0.5f, 0.5f))
        .setRotation(0.0f)
        .setOpacity(1.0f)
        .setForegroundOpacity(1.f)
        .setPortraitOpacity(1.f);
  }

  public static JsonAdapter<OverlayItem> jsonAdapter(Moshi moshi) {
    return new AutoValue_OverlayItem.MoshiJsonAdapter(moshi);
  }

  public abstract String getName();

  public abstract float getPortraitOpacity();

  /**
   * Overlay center, in normalized coordinates.
   */
  public abstract PointF getPosition();

  /**
   * Rotation of the overlay, in degrees.
   */
  public abstract float getRotation();

  /**
   * Overlay height, in normalized coordinates.
   *
   * May be null.
   */
  @Nullable
  public abstract Float getHeight();

  public abstract float getOpacity();

  public abstract float getForegroundOpacity();

  /**
   * Change the item to be represented in normalized coordinates.
   */
  public OverlayItem toNormalized(RectF renderRect, SizeF canvas) {
    // Only position and height are recomputed; rotation and the opacities carry over.
    // Example: center (300, 200), height 100, canvas 600x400 gives position (0.5, 0.5) and height
    // 0.25. A zero canvas side yields infinite or NaN values, not an exception.
    return this.toBuilder()
        .setPosition(PointF.of(renderRect.center().x() / canvas.width(),
            renderRect.center().y() / canvas.height()))
        .setHeight(renderRect.height() / canvas.height())
        .build();
  }

  public abstract Builder toBuilder();

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setName(String name);

    public abstract Builder setPortraitOpacity(float portraitOpacity);

    public abstract Builder setPosition(PointF centerPoint);

    public abstract Builder setRotation(float rotation);

    /**
     * Null is allowed, so readers of getHeight must handle a missing height.
     */
    public abstract Builder setHeight(@Nullable Float height);

    public abstract Builder setOpacity(float opacity);

    public abstract Builder setForegroundOpacity(float foregroundOpacity);

    public abstract OverlayItem build();
  }
}
