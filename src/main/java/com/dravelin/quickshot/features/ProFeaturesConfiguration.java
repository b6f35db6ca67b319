/*
 * Describes which editing features count as pro. It holds five boolean flags for whole features
 * and four sets of ids that mark individual filters, overlays, skies and sparkles as pro.
 * ProFeaturesDetector compares a session's state against it, and defaultConfiguration is the
 * preset instance.
 */
package com.dravelin.quickshot.features;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableSet;
import com.dravelin.quickshot.edit.features.FeaturesIds;

@AutoValue
public abstract class ProFeaturesConfiguration {

    /**
     * builder() presets nothing, so all nine setters must be called before build(), or AutoValue's
     * build() throws.
     */
    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setAdjustmentsPro(boolean pro);

        public abstract Builder setTextPro(boolean pro);

        public abstract Builder setCropPro(boolean pro);

        public abstract Builder setBrushPro(boolean pro);

        public abstract Builder setMultiElementPro(boolean pro);

        public abstract Builder setFilterFeatureIds(ImmutableSet<String> ids);

        public abstract Builder setOverlayFeatureIds(ImmutableSet<String> ids);

        public abstract Builder setSkyFeatureIds(ImmutableSet<String> ids);

        public abstract Builder setSparkleFeatureIds(ImmutableSet<String> ids);

        public abstract ProFeaturesConfiguration build();
    }

    @NonNull
    public static Builder builder() {
        return new AutoValue_ProFeaturesConfiguration.Builder();
    }

    /**
     * Any product which may be locked behind an IAP
     */
    public abstract boolean isAdjustmentsPro();
    public abstract boolean isTextPro();
    public abstract boolean isCropPro();
    public abstract boolean isBrushPro();
    public abstract boolean isMultiElementPro();

    public abstract ImmutableSet<String> filterFeatureIds();
    public abstract ImmutableSet<String> overlayFeatureIds();
    public abstract ImmutableSet<String> skyFeatureIds();
    public abstract ImmutableSet<String> sparkleFeatureIds();

    /**
     * The get* methods return the same sets as the abstract accessors above.
     */
    public ImmutableSet<String> getFilterFeatureIds() {
        return filterFeatureIds();
    }

    public ImmutableSet<String> getOverlayFeatureIds() {
        return overlayFeatureIds();
    }

    public ImmutableSet<String> getSkyFeatureIds() {
        return skyFeatureIds();
    }

    public ImmutableSet<String> getSparkleFeatureIds() {
        return sparkleFeatureIds();
    }

    /**
     * With this preset, the adjustment, text and crop checks always return false because their
     * flags are off, while brush and multi-element use count as pro. The four id sets come from
     * FeaturesIds.
     */
    @NonNull
    public static ProFeaturesConfiguration defaultConfiguration = builder()
            .setAdjustmentsPro(false)
            .setTextPro(false)
            .setCropPro(false)
            .setOverlayFeatureIds(FeaturesIds.overlayFileNames)
            .setFilterFeatureIds(FeaturesIds.lockedFilterNames)
            .setSkyFeatureIds(FeaturesIds.lockedFileNames)
            .setBrushPro(true)
            .setSparkleFeatureIds(FeaturesIds.sparkleIds)
            .setMultiElementPro(true)
            .build();
}
