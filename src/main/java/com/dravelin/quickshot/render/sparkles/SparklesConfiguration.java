/*
 * Describes how glitter particles are generated: how many shard types there are, the size range
 * and the base density. Instances are immutable and are created through the builder.
 */
package com.dravelin.quickshot.render.sparkles;

import androidx.annotation.FloatRange;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SparklesConfiguration {
    public abstract int getTypeCount();

    @FloatRange
    public abstract float getMinSize();

    @FloatRange
    public abstract float getMaxSize();

    public abstract float getDensity();

    public static Builder builder() {
        // Returns a fresh builder; build throws until all four setters have been called.
        return new AutoValue_SparklesConfiguration.Builder();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setTypeCount(int count);

        public abstract Builder setMinSize(float size);

        public abstract Builder setMaxSize(float size);

        public abstract Builder setDensity(float density);

        public abstract SparklesConfiguration build();
    }
}
