/*
 * Describes eleven image adjustment values, such as light, contrast and hue, as an immutable float
 * record. It is built through a Builder and read or written as JSON by the Moshi adapter that
 * createJsonAdapter returns. builder() starts every value at 0, and that all-zero instance is the
 * reference used to decide whether an adjustment is in effect.
 */
package com.dravelin.quickshot.features;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class AdjustModel implements ActiveFeatureDetector {
    public static Builder builder() {
        // Every setter is called here, so a caller that changes only one value still gets a
        // complete object from build(). The JSON reader also starts from this builder, so absent
        // keys read back as 0.
        return new $AutoValue_AdjustModel.Builder()
                .setLight(0)
                .setContrast(0)
                .setVibrance(0)
                .setShadows(0)
                .setVignette(0)
                .setExposure(0)
                .setHighlights(0)
                .setSaturation(0)
                .setTemperature(0)
                .setTint(0)
                .setHue(0);
    }

    public static JsonAdapter<AdjustModel> createJsonAdapter(Moshi moshi) {
        return new AutoValue_AdjustModel.MoshiJsonAdapter(moshi);
    }

    public abstract float getLight();

    public abstract float getContrast();

    public abstract float getVibrance();

    public abstract float getShadows();

    public abstract float getVignette();

    public abstract float getExposure();

    public abstract float getHighlights();

    public abstract float getSaturation();

    public abstract float getTemperature();

    public abstract float getTint();

    public abstract float getHue();

    public abstract Builder toBuilder();

    public boolean isModified() {
        // Builds a fresh all-zero default on every call and compares against it with equals.
        return !equals(builder().build());
    }

    @Override
    public boolean isActive() {
        return isModified();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setLight(float light);

        public abstract Builder setContrast(float contrast);

        public abstract Builder setVibrance(float vibrance);

        public abstract Builder setShadows(float shadows);

        public abstract Builder setVignette(float vignette);

        public abstract Builder setExposure(float exposure);

        public abstract Builder setHighlights(float highlights);

        public abstract Builder setSaturation(float saturation);

        public abstract Builder setTemperature(float temperature);

        public abstract Builder setTint(float tint);

        public abstract Builder setHue(float hue);

        public abstract AdjustModel build();
    }
}
