/*
 * Value type describing a timeline change as the new model plus the previous one. newBuilder()
 * supplies the concrete builder, whose build() requires both models.
 */
package com.dravelin.common.timeline;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TimeChangedEvent {

    public static Builder newBuilder() {
        return new AutoValue_TimeChangedEvent.Builder();
    }

    public abstract TimelineModel getTimelineModel();

    public abstract TimelineModel getPreviousTimelineModel();

    @AutoValue.Builder
    public abstract static class Builder {

        public abstract Builder setTimelineModel(TimelineModel timelineModel);

        public abstract Builder setPreviousTimelineModel(TimelineModel previousTimelineModel);

        public abstract TimeChangedEvent build();
    }
}
