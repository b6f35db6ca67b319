package com.dravelin.common.timeline;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dravelin.common.render.types.TimeRange;

@AutoValue
public abstract class TimelineModel {

    public static Builder newBuilder() {
        return new AutoValue_TimelineModel.Builder();
    }

    /**
     * Returns the start of the visible range. When the range is unset it returns Long.MIN_VALUE,
     * so callers must check for that value.
     */
    public long getVisibleTimeRangeStart() {
        return getVisibleTimeRange() != null ? getVisibleTimeRange().start() : Long.MIN_VALUE;
    }

    public abstract TimeRange getMaxTimeRange();

    @Nullable
    public abstract TimeRange getVisibleTimeRange();

    public abstract Builder toBuilder();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setMaxTimeRange(TimeRange maxTimeRange);

        public abstract Builder setVisibleTimeRange(@Nullable TimeRange visibleTimeRange);

        public abstract TimelineModel build();
    }
}
