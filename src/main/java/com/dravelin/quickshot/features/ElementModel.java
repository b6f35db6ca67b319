/*
 * Immutable model of overlay items and painter strokes, where every change returns a new copy made
 * through toBuilder and leaves the original unchanged. Items are addressed by list index, so an
 * index outside the list makes get, remove and replace throw IndexOutOfBoundsException. Item
 * geometry is stored normalized to the canvas: transformItem turns a rendered rectangle back into
 * that form, and getItemBounds maps it to pixels.
 */
package com.dravelin.quickshot.features;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.dravelin.common.render.types.PointF;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.render.types.SizeF;
import com.dravelin.quickshot.render.BlendMode;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;

/**
 * Model for the Element feature.
 */
@AutoValue
public abstract class ElementModel {

  /**
   * Overlay names not listed here fall back to SCREEN in getBlendMode.
   */
  public static final ImmutableMap<String, BlendMode> BLEND_MODE_BY_OVERLAY_NAME =
      ImmutableMap.<String, BlendMode>builder()
          .put("Overlays-ES11.png", BlendMode.ALPHA)
          .build();

  /**
   * Both lists start empty, so build succeeds without any other setter.
   */
  public static Builder builder() {
    return new AutoValue_ElementModel.Builder()
        .setItems(ImmutableList.of())
        .setStrokes(ImmutableList.of());
  }

  public static Builder builderWithStrokes(ImmutableList<BrushStrokeModel> strokes) {
    return builder().setStrokes(strokes);
  }

  public static JsonAdapter<ElementModel> jsonAdapter(Moshi moshi) {
    return new AutoValue_ElementModel.MoshiJsonAdapter(moshi);
  }

  public abstract ImmutableList<OverlayItem> getItems();

  /**
   * Stroke models for the painter tool.
   */
  public abstract ImmutableList<BrushStrokeModel> getStrokes();

  public abstract Builder toBuilder();
  public BlendMode getBlendMode(int index) {
    return BLEND_MODE_BY_OVERLAY_NAME.getOrDefault(
        getItems().get(index).getName(), BlendMode.SCREEN);
  }

  public final OverlayItem transformItem(
      int index,
      RectF renderRect,
      SizeF containerSize) {
    return getItems().get(index).toNormalized(renderRect, containerSize);
  }

  /**
   * Pixel height scales the rendering height, and width follows the canvas aspect ratio. Example:
   * rendering 1000x800, canvas 400x300, item height 0.5 at (0.5, 0.5) gives height 400, width
   * 400/300*400, about 533.3, centered at (500, 400).
   */
  public RectF getItemBounds(int index, Size canvasSize, Size renderingSize) {
    OverlayItem item = getItems().get(index);
    final float heightInPixels = renderingSize.height() * item.getHeight();
    final float widthInPixels = (heightInPixels / canvasSize.height()) * canvasSize.width();
    return RectF.fromCenterAndSize(
        PointF.of(renderingSize.width() * item.getPosition().x(),
            renderingSize.height() * item.getPosition().y()),
        SizeF.of(widthInPixels, heightInPixels));
  }

  public boolean hasItems() {
    return getItems().size() > 0;
  }

  /**
   * Copy of the model with the overlay item added to the list.
   */
  public ElementModel addItem(OverlayItem item) {
    final ArrayList<OverlayItem> items = new ArrayList<>(getItems());
    items.add(item);
    final Builder copy = toBuilder();
    return copy.setItems(ImmutableList.copyOf(items)).build();
  }

  /**
   * Position, rotation and opacity come from the OverlayItem.builder defaults; this call sets the
   * name, a starting normalized height of 0.416 and foreground opacity.
   */
  public ElementModel addOverlay(String overlayResourceName) {
    return addItem(
        OverlayItem.builder()
            .setName(overlayResourceName)
            .setHeight(0.416f)
            .setForegroundOpacity(1.0f)
            .build());
  }

  /**
   * renderingSize is passed as the canvas size that toNormalized divides by.
   */
  public ElementModel replaceItemTransformed(int index, RectF renderRect, SizeF renderingSize) {
    return replaceItem(index, transformItem(index, renderRect, renderingSize));
  }

  public ElementModel removeItem(int index) {
    final ArrayList<OverlayItem> items = new ArrayList<>(getItems());
    items.remove(index);
    final Builder builder = toBuilder();
    return builder.setItems(ImmutableList.copyOf(items)).build();
  }

  /**
   * With append true a new stroke is always added; otherwise a stroke that extends the last one
   * replaces it.
   */
  public ElementModel addStroke(BrushStrokeModel stroke, boolean append) {
    final Builder builder = this.toBuilder();
    final ImmutableList<BrushStrokeModel> strokes =
        BrushStrokeModel.replaceOrAppendStroke(getStrokes(), stroke, append);
    return builder.setStrokes(strokes).build();
  }

  /**
   * Removing and then inserting at the same index keeps every other item in its place.
   */
  public ElementModel replaceItem(int index, OverlayItem item) {
    final ArrayList<OverlayItem> items = new ArrayList<>(getItems());
    items.remove(index);
    items.add(index, item);
    final Builder builder = toBuilder();
    return builder.setItems(ImmutableList.copyOf(items)).build();
  }
  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setItems(ImmutableList<OverlayItem> overlays);

    public abstract Builder setStrokes(ImmutableList<BrushStrokeModel> strokes);

    public abstract ElementModel build();
  }
}
