/*
 * Immutable render-area state: the original image bounds, an optional crop, a rotation count,
 * which rect is in use, and the navigation mode. getActiveRect picks the crop or the full bounds
 * according to RectInUse. builder() starts with no bounds, no crop, zero rotations, the full rect
 * and full navigation.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.google.auto.value.AutoValue;
import com.dravelin.common.render.ltview.NavigationMode;
import com.dravelin.common.render.types.RectF;

import java.util.Optional;

@AutoValue
public abstract class RenderUiModel {

    public abstract Optional<RectF> getOriginalRenderedImageBounds();

    public abstract Optional<RectF> getCropRect();

    public abstract int getNumRotations();

    public abstract RectInUse getRectInUse();

    /**
     * EditUiModelHolder recomputes this on every posted snapshot, so values set elsewhere do not
     * persist.
     */
    public abstract NavigationMode getNavigationMode();

    /**
     * FULL_RECT returns the bounds, which stay empty until a content size is known. CROP_RECT
     * returns the crop rect even when it is empty. The default branch is reached only if RectInUse
     * gains a constant that has no case here.
     */
    public Optional<RectF> getActiveRect() {
        switch (getRectInUse()) {
            case CROP_RECT:
                return getCropRect();
            case FULL_RECT:
                return getOriginalRenderedImageBounds();
            default:
                throw new RuntimeException("unknown RectInUse value");
        }
    }

    public static Builder builder() {
        return new AutoValue_RenderUiModel.Builder()
                .setOriginalRenderedImageBounds(Optional.empty())
                .setCropRect(Optional.empty())
                .setNumRotations(0)
                .setRectInUse(RectInUse.FULL_RECT)
                .setNavigationMode(NavigationMode.FULL);
    }

    public abstract Builder toBuilder();

    public enum RectInUse {
        CROP_RECT,
        FULL_RECT,
    }

    @AutoValue.Builder
    public abstract static class Builder {


        public abstract Builder setOriginalRenderedImageBounds(Optional<RectF> originalRenderedImageBounds);

        public abstract Builder setCropRect(Optional<RectF> cropRect);

        public abstract Builder setNumRotations(int numRotations);

        public abstract Builder setRectInUse(RectInUse rectInUse);

        public abstract Builder setNavigationMode(NavigationMode navigationMode);

        public abstract RenderUiModel build();

    }

}
