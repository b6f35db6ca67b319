/*
 * Holds an immutable pair of timeline models, the current one and the one before a change, as the
 * concrete TimeChangedEvent. The constructor is private, so instances come only from the nested
 * Builder. Its setters reject null, and its build() refuses to run until both models are set, so
 * neither field is ever null. Equality and hashing compare both models by value.
 */
package com.dravelin.common.timeline;

final class AutoValue_TimeChangedEvent extends TimeChangedEvent {

  private final TimelineModel timelineModel;

  private final TimelineModel previousTimelineModel;

  private AutoValue_TimeChangedEvent(
      TimelineModel timelineModel,
      TimelineModel previousTimelineModel) {
    this.timelineModel = timelineModel;
    this.previousTimelineModel = previousTimelineModel;
  }

  @Override
  public TimelineModel getTimelineModel() {
    return timelineModel;
  }

  @Override
  public TimelineModel getPreviousTimelineModel() {
    return previousTimelineModel;
  }

  @Override
  public String toString() {
    return "TimeChangedEvent{"
        + "timelineModel=" + timelineModel
        + ", previousTimelineModel=" + previousTimelineModel
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparing against the abstract TimeChangedEvent through its getters lets any
    // TimeChangedEvent implementation with equal models compare equal to this one.
    if (o instanceof TimeChangedEvent) {
      TimeChangedEvent that = (TimeChangedEvent) o;
      return this.timelineModel.equals(that.getTimelineModel())
          && this.previousTimelineModel.equals(that.getPreviousTimelineModel());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 before XOR-ing in the next model's hash, so swapping the
    // current and previous models usually changes the result. It stays consistent with equals
    // because both use the same two models.
    int h = 1;
    h *= 1000003;
    h ^= timelineModel.hashCode();
    h *= 1000003;
    h ^= previousTimelineModel.hashCode();
    return h;
  }

  static final class Builder extends TimeChangedEvent.Builder {
    private TimelineModel timelineModel;
    private TimelineModel previousTimelineModel;
    Builder() {
    }
    @Override
    public TimeChangedEvent.Builder setTimelineModel(TimelineModel timelineModel) {
      if (timelineModel == null) {
        throw new NullPointerException("Null timelineModel");
      }
      this.timelineModel = timelineModel;
      return this;
    }
    @Override
    public TimeChangedEvent.Builder setPreviousTimelineModel(TimelineModel previousTimelineModel) {
      if (previousTimelineModel == null) {
        throw new NullPointerException("Null previousTimelineModel");
      }
      this.previousTimelineModel = previousTimelineModel;
      return this;
    }
    @Override
    public TimeChangedEvent build() {
      // Each unset property is appended with a leading space. A builder with neither model set
      // fails with "Missing required properties: timelineModel previousTimelineModel".
      String missing = "";
      if (this.timelineModel == null) {
        missing += " timelineModel";
      }
      if (this.previousTimelineModel == null) {
        missing += " previousTimelineModel";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_TimeChangedEvent(
          this.timelineModel,
          this.previousTimelineModel);
    }
  }

}
