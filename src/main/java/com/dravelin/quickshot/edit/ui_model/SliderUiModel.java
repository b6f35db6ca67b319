/*
 * Immutable slider state: visibility plus minimum, maximum, pivot and current value. builder()
 * starts hidden with range 0 to 1 and with pivot and value at 0. Nothing here ties value or pivot
 * to the range, so keeping them within min..max is left to the caller.
 */
package com.dravelin.quickshot.edit.ui_model;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SliderUiModel {
    public abstract boolean isVisible();

    public abstract float getMinValue();

    public abstract float getMaxValue();

    public abstract float getPivot();

    public abstract float getValue();

    public static Builder builder() {
        return new AutoValue_SliderUiModel.Builder()
                .setVisible(false)
                .setMinValue(0)
                .setMaxValue(1)
                .setPivot(0)
                .setValue(0);
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setVisible(boolean visibility);

        public abstract Builder setMinValue(float value);

        public abstract Builder setMaxValue(float value);

        public abstract Builder setPivot(float value);

        public abstract Builder setValue(float value);

        public abstract SliderUiModel build();
    }
}
