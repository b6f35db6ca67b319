package com.dravelin.quickshot.features;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dravelin.common.render.types.PointF;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.render.types.SizeF;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/**
 * An overlay item. The getters hold what their JSON keys name (AutoValue_OverlayItem): width is
 * the rotation, rotation the opacity, scale the foreground opacity, opacity the portrait opacity.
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
        .setWidth(0.0f)
        .setRotation(1.0f)
        .setScale(1.f)
        .setOpacity(1.f);
  }

  public static JsonAdapter<OverlayItem> jsonAdapter(Moshi moshi) {
    return new AutoValue_OverlayItem.MoshiJsonAdapter(moshi);
  }

  public abstract String getName();

  public abstract float getOpacity();

  /**
   * Overlay center, in normalized coordinates.
   */
  public abstract PointF getPosition();

  /**
   * Overlay width.
   */
  public abstract float getWidth();

  /**
   * Overlay height, in normalized coordinates.
   *
   * May be null.
   */
  @Nullable
  public abstract Float getHeight();

  /**
   * Rotation of the overlay.
   */
  public abstract float getRotation();

  public abstract float getScale();

  /**
   * Change the item to be represented in normalized coordinates.
   */
  public OverlayItem toNormalized(RectF renderRect, SizeF canvas) {
    // Only position and height are recomputed; width, rotation, scale and opacity carry over.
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

    public abstract Builder setOpacity(float opacity);

    public abstract Builder setPosition(PointF centerPoint);

    public abstract Builder setWidth(float width);

    /**
     * Null is allowed, so readers of getHeight must handle a missing height.
     */
    public abstract Builder setHeight(@Nullable Float height);

    public abstract Builder setRotation(float rotation);

    public abstract Builder setScale(float scale);

    public abstract OverlayItem build();
  }
}
