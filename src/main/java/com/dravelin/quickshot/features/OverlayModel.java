/*
 * Holds the overlay items and brush strokes applied to an image, as an immutable AutoValue value
 * that is changed only by building copies through toBuilder. Rendering queries such as
 * getBlendMode, getOverlayName and getOverlayRect read only the first item and return empty when
 * there are none. Static tables keyed by overlay name supply the opacity, blend amount and blend
 * mode for each overlay, and names missing from a table fall back to 1.0 or to SCREEN.
 * getOverlayRect either uses the item's stored height and position or fits the overlay to the
 * texture through calculateHeightRatio and orientRect, then converts the result to pixels with
 * computeOverlayRect.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.dravelin.common.render.types.PointF;
import com.dravelin.common.render.types.RectF;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.render.types.SizeF;
import com.dravelin.common.utils.RectUtil;
import com.dravelin.quickshot.render.BlendMode;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Optional;

/**
 * Everything that's needed to apply an overlay to an image. An overlay may not be
 * present.
 */
@AutoValue
public abstract class OverlayModel {

    /**
     * AutoValue generates this builder, and its build() throws if a property was never set, so
     * builder() presets both lists.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setItems(ImmutableList<OverlayItem> items);

        public abstract Builder setBrushStrokes(ImmutableList<BrushStrokeModel> brushStrokes);

        public abstract OverlayModel build();
    }

    /**
     * Both lists start empty, so build() succeeds at once and yields a model with no overlay, for
     * which hasOverlays() is false.
     */
    @NonNull
    public static Builder builder() {
        return new AutoValue_OverlayModel.Builder()
                .setItems(ImmutableList.of())
                .setBrushStrokes(ImmutableList.of());
    }

    /**
     * Current overlay items in use.
     */
    @NonNull
    public abstract ImmutableList<OverlayItem> getItems();

    @NonNull
    public abstract ImmutableList<BrushStrokeModel> getBrushStrokes();

    /**
     * Holds this instance's values; every with* method goes through it, so each returns a new
     * model and leaves this one unchanged.
     */
    public abstract Builder toBuilder();

    /**
     * Orients the texture rect for the angle, passes it with the full image rect to
     * RectUtil.scaleToCover, and divides the height of the result by the target height. For
     * example, a scaled height of 500 on a target 1000 high gives 0.5, and computeOverlayRect
     * turns that back into 500 pixels when it is given the same target size.
     */
    public static float calculateHeightRatio(
            @NonNull Size imageSize,
            @NonNull Size targetRectSize,
            @NonNull RectF textureRect,
            float angle) {

        RectF orientedTextureRect = orientRect(textureRect, angle);
        return RectUtil.scaleToCover(
                new android.graphics.RectF(0, 0, imageSize.width(), imageSize.height()),
                orientedTextureRect.toAndroidRectF()).height() / targetRectSize.height();
    }

    /**
     * Computes the overlay rect. Its height is relative to the image height, and its width keeps
     * the overlay's aspect ratio.
     */
    @NonNull
    public static RectF computeOverlayRect(
            @NonNull Size overlaySize,
            @NonNull Size imageSize,
            float height,
            @NonNull PointF normalizedCenter) {

        // height is a fraction of the image height, and the width keeps the overlay's aspect
        // ratio. For example, a 200x100 overlay on an 800x600 image with height 0.5 gives 300
        // pixels high and (300 / 100) * 200 = 600 wide; an overlay height of 0 makes the width
        // infinite or NaN.
        float heightInPixels = imageSize.height() * height;
        float widthInPixels = (heightInPixels / overlaySize.height()) * overlaySize.width();

        // Scales the normalized center to pixels, so (0.5, 0.5) on an 800x600 image becomes (400,
        // 300).
        PointF center = PointF.of(
                normalizedCenter.x() * imageSize.width(),
                normalizedCenter.y() * imageSize.height());

        return RectF.fromCenterAndSize(center, SizeF.of(widthInPixels, heightInPixels));
    }

    /**
     * Returns the rect rotated by 90 degrees when the angle is a quarter turn, otherwise the rect itself.
     */
    @NonNull
    public static RectF orientRect(@NonNull RectF rect, float angle) {
        // Rounds the angle first and takes the absolute value of the remainder, so -90 and 450
        // both become 90, -270 becomes 270, and 89.6 rounds to 90; only 90 and 270 select the
        // rotated rect.
        int deg = Math.abs(Math.round(angle) % 360);
        return (deg == 90 || deg == 270)
                ? RectF.fromAndroidRectF(com.dravelin.quickshot.utils.RectUtil.rotate90(rect.toAndroidRectF()))
                : rect;
    }

    public static float getOverlayBlendAmount(@NonNull String overlayName) {
        // Names without an entry get 1.0.
        return overlayBlendAmounts.getOrDefault(overlayName, 1.0F);
    }

    /**
     * Names without an entry get full opacity, 1.0.
     */
    public static float getOverlayOpacity(@NonNull String overlayName) {
        return overlayOpacities.getOrDefault(overlayName, 1.0F);
    }

    /**
     * A map between the overlay names, and their opacity values. Overlay names which aren't present
     * will default to opacity 1.0F.
     */
    public static final ImmutableMap<String, Float> overlayOpacities = ImmutableMap
            .<String, Float>builder()
                .put("Overlays-SP15.jpg", 0.15F)
                .put("Overlays-SP01.jpg", 0.3F)
                .put("Overlays-SP02.jpg", 0.7F)
                .put("Overlays-SP03.jpg", 0.15F)
                .put("Overlays-ES08.jpg", 0.3F)
                .put("Overlays-SP04.jpg", 0.15F)
                .put("Overlays-SP05.jpg", 0.4F)
                .put("Overlays-SP06.jpg", 0.15F)
                .put("Overlays-SP07.jpg", 0.15F)
                .put("Overlays-SP08.jpg", 0.15F)
                .put("Overlays-SP09.jpg", 0.15F)
                .put("Overlays-SP11.jpg", 0.15F)
                .put("Overlays-SP13.jpg", 0.15F)
                .put("Overlays-ES13.jpg", 0.5F)
                .put("Overlays-SP12.jpg", 0.15F)
                .put("Overlays-SP10.jpg", 0.15F)
                .put("Overlays-SP14.jpg", 0.15F)
                .put("Overlays-ES01.jpg", 0.15F)
                .put("Overlays-MD01.jpg", 0.15F)
                .put("Overlays-MD03.jpg", 0.0F)
                .put("Overlays-ES02.jpg", 0.7F)
                .put("Overlays-MD06.jpg", 0.3F)
                .put("Overlays-MD07.jpg", 0.5F)
                .put("Overlays-MD09.jpg", 0.5F)
                .put("Overlays-MD12.jpg", 0.15F)
                .put("Overlays-LF15.jpg", 0.5F)
                .put("Overlays-LF01.jpg", 0.5F)
                .put("Overlays-LF02.jpg", 0.5F)
                .put("Overlays-LF04.jpg", 0.5F)
                .put("Overlays-ES12.jpg", 0.5F)
                .put("Overlays-LF05.jpg", 0.5F)
                .put("Overlays-LF07.jpg", 0.5F)
                .put("Overlays-LF09.jpg", 0.5F)
                .put("Overlays-LF10.jpg", 0.5F)
                .put("Overlays-LF12.jpg", 0.5F)
                .put("Overlays-WE01.jpg", 0.15F)
                .put("Overlays-ES03.jpg", 0.15F)
                .put("Overlays-ES06.jpg", 0.3F)
                .put("Overlays-WE02.jpg", 0.15F)
                .put("Overlays-WE03.jpg", 0.15F)
                .put("Overlays-WE04.png", 0.15F)
                .put("Overlays-WE05.jpg", 0.9F)
                .put("CM01.jpg", 0.3F)
                .put("CM02.jpg", 0.5F)
                .put("CM03.jpg", 0.2F)
                .put("CM04.jpg", 0.15F)
                .put("CM05.jpg", 0.2F)
                .put("CM06.jpg", 0.7F)
                .put("CM07.jpg", 0.4F)
    .build();

    /**
     * Lists only one name, so every other overlay gets 1.0 from getOverlayBlendAmount; withOverlay
     * stores this value as the item's foreground opacity.
     */
    public static final ImmutableMap<String, Float> overlayBlendAmounts = ImmutableMap
            .<String, Float>builder()
                .put("Overlays-MD03.jpg", 0.0F)
            .build();

    /**
     * Only the names listed here blend with MULTIPLY, and getBlendMode gives SCREEN for every
     * other name. Guava's build() throws if a key is put twice.
     */
    public static final ImmutableMap<String, BlendMode> blendModes = ImmutableMap.<String, BlendMode>builder()
                .put("SB01.jpg", BlendMode.MULTIPLY)
                .put("SB02.jpg", BlendMode.MULTIPLY)
                .put("SB03.jpg", BlendMode.MULTIPLY)
                .put("SB04.jpg", BlendMode.MULTIPLY)
                .put("SB05.jpg", BlendMode.MULTIPLY)
                .put("SB06.jpg", BlendMode.MULTIPLY)
                .put("SB07.jpg", BlendMode.MULTIPLY)
                .put("SB08.jpg", BlendMode.MULTIPLY)
                .put("SB09.jpg", BlendMode.MULTIPLY)
                .put("SB10.jpg", BlendMode.MULTIPLY)
                .put("SL01.jpg", BlendMode.MULTIPLY)
                .put("SL02.jpg", BlendMode.MULTIPLY)
                .put("SL03.jpg", BlendMode.MULTIPLY)
                .put("SL04.jpg", BlendMode.MULTIPLY)
                .put("SL05.jpg", BlendMode.MULTIPLY)
                .put("SL06.jpg", BlendMode.MULTIPLY)
                .put("SL07.jpg", BlendMode.MULTIPLY)
                .put("SL08.jpg", BlendMode.MULTIPLY)
            .build();

    @NonNull
    public Optional<BlendMode> getBlendMode() {
        // Empty when there are no items; otherwise the blend mode is looked up from the first
        // item's name.
        return getFirstItem().map(item -> blendModes.getOrDefault(item.getName(), BlendMode.SCREEN));
    }

    /**
     * Returns the rect the overlay should take when rendered on the texture.
     *
     * @param overlaySize Size of the first overlay.
     * @param canvasSize Size of the render canvas.
     * @param textureRect Rect the texture will take on the canvas.
     * @return Overlay target rect.
     */
    @NonNull
    public Optional<RectF> getOverlayRect(
            @NonNull Size overlaySize,
            @NonNull Size canvasSize,
            @NonNull RectF textureRect) {
        return getFirstItem().map(item -> {
            float heightRatio;
            PointF normalizedCenter;

            // A non-null height means the item already has a stored size and position, and both
            // are used as they are.
            if (item.getHeight() != null) {
                heightRatio = item.getHeight();
                normalizedCenter = item.getPosition();
            } else {
                // With no stored height, the overlay is fitted to the texture rect, treating the
                // overlay size as the image and the canvas as the target, so the ratio is relative
                // to the canvas height.
                heightRatio = calculateHeightRatio(
                        overlaySize,
                        canvasSize,
                        textureRect,
                        item.getRotation());
                // Centers the overlay on the texture by normalizing the texture's center against
                // the canvas size.
                normalizedCenter = textureRect.center().normalizedBy(canvasSize);
            }

            // Both paths express the height and center relative to the canvas, so the same pixel
            // conversion applies.
            return computeOverlayRect(overlaySize, canvasSize, heightRatio, normalizedCenter);
        });
    }

    public boolean hasOverlays() {
        return getItems().size() > 0;
    }

    @NonNull
    public Optional<String> getOverlayName() {
        return getFirstItem().map(OverlayItem::getName);
    }

    /**
     * Returns the first overlay item, if any.
     */
    @NonNull
    public Optional<OverlayItem> getFirstItem() {
        // The size check avoids an IndexOutOfBoundsException on an empty list.
        return getItems().size() > 0 ? Optional.of(getItems().get(0)) : Optional.empty();
    }

    /**
     * Returns a copy of this object with the overlay rotation modified.
     */
    @NonNull
    public OverlayModel withItemRotation(float rotation) {
        // Requires at least one item, because Optional.get throws NoSuchElementException when
        // there is none. Only the first item is kept, with its other fields unchanged.
        return withItem(getFirstItem().get().toBuilder().setRotation(rotation).build());
    }

    /**
     * Returns a copy of this object with a new single overlay.
     */
    @NonNull
    public OverlayModel withItem(@NonNull OverlayItem item) {
        // Replaces the whole item list, so any second or later items are dropped, while the brush
        // strokes are carried over.
        return this.toBuilder().setItems(ImmutableList.of(item)).build();
    }

    public OverlayModel withOverlay(String name, float rotation) {
        // The new item takes its portrait opacity from overlayOpacities and its foreground opacity
        // from overlayBlendAmounts; fields not set here keep OverlayItem's builder defaults.
        return withItem(OverlayItem.builder()
                .setName(name)
                .setRotation(rotation)
                .setPortraitOpacity(OverlayModel.getOverlayOpacity(name))
                .setForegroundOpacity(OverlayModel.getOverlayBlendAmount(name))
                .build());
    }

    /** Returns a copy of this object with the first overlay moved to a new transform.
     *
     * @param targetTransform The target rect of the overlay
     * @param baseOverlaySize The base size of the overlay image in pixels
     */
    @NonNull
    public OverlayModel withItemTransform(
            @NonNull RectF targetTransform,
            @NonNull SizeF baseOverlaySize) {
        // Needs an existing item as withItemRotation does; the first item is swapped for its
        // toNormalized result, and any other items are dropped.
        return withItem(getFirstItem().get().toNormalized(targetTransform, baseOverlaySize));
    }

    @NonNull
    public static JsonAdapter<OverlayModel> createJsonAdapter(Moshi moshi) {
        // Uses the adapter that AutoValue's Moshi extension generates for this class.
        return new AutoValue_OverlayModel.MoshiJsonAdapter(moshi);
    }

    @NonNull
    public OverlayModel withBrushStroke(@NonNull BrushStrokeModel brushStroke, boolean isAdd) {
        // Items are kept; only the stroke list goes through replaceOrAppendStroke, with isAdd
        // passed straight through.
        return this.toBuilder().setBrushStrokes(
                BrushStrokeModel.replaceOrAppendStroke(getBrushStrokes(), brushStroke, isAdd)).build();
    }
}
