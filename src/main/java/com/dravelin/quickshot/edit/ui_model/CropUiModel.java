/*
 * Immutable crop-panel state: a visibility flag and an optional crop rectangle in the render RectF
 * type. create() converts an Android RectF and always stores it as present.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.google.auto.value.AutoValue;
import com.dravelin.common.render.types.RectF;

import java.util.Optional;

@AutoValue
public abstract class CropUiModel {
    public abstract boolean isVisible();

    public abstract Optional<RectF> getCropRect();

    public static CropUiModel create(boolean visible, android.graphics.RectF cropRect) {
        return CropUiModel.builder()
                .setVisible(visible)
                .setCropRect(Optional.of(RectF.fromAndroidRectF(cropRect)))
                .build();
    }

    /**
     * Presets both properties, so build() on a fresh builder succeeds and yields a hidden panel
     * with an empty rect.
     */
    public static Builder builder() {
        return new AutoValue_CropUiModel.Builder()
                .setCropRect(Optional.empty())
                .setVisible(false);
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setVisible(boolean visibility);

        public abstract Builder setCropRect(Optional<RectF> rect);

        public abstract CropUiModel build();
    }
}
