/*
 * Immutable value holding the full time range a timeline may cover and an optional visible range,
 * as the concrete TimelineModel. The max range is required: the Builder's setter rejects null and
 * build() fails without it. The visible range may be null, and equals and hashCode handle that
 * case. toBuilder() copies both ranges into a new Builder, so a caller can change one field and
 * build a new instance while the original stays untouched.
 */
package com.dravelin.common.timeline;

import androidx.annotation.Nullable;

import com.dravelin.common.render.types.TimeRange;

final class AutoValue_TimelineModel extends TimelineModel {

  private final TimeRange maxTimeRange;

  private final TimeRange visibleTimeRange;

  private AutoValue_TimelineModel(
      TimeRange maxTimeRange,
      @Nullable TimeRange visibleTimeRange) {
    this.maxTimeRange = maxTimeRange;
    this.visibleTimeRange = visibleTimeRange;
  }

  @Override
  public TimeRange getMaxTimeRange() {
    return maxTimeRange;
  }

  @Nullable
  @Override
  public TimeRange getVisibleTimeRange() {
    return visibleTimeRange;
  }

  @Override
  public String toString() {
    return "TimelineModel{"
        + "maxTimeRange=" + maxTimeRange
        + ", visibleTimeRange=" + visibleTimeRange
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TimelineModel) {
      TimelineModel that = (TimelineModel) o;
      // Two models are equal when their max ranges are equal and their visible ranges are either
      // both null or equal.
      return this.maxTimeRange.equals(that.getMaxTimeRange())
          && (this.visibleTimeRange == null ? that.getVisibleTimeRange() == null : this.visibleTimeRange.equals(that.getVisibleTimeRange()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= maxTimeRange.hashCode();
    h *= 1000003;
    // A null visible range contributes 0, which keeps hashCode in agreement with the null-aware
    // equals above.
    h ^= (visibleTimeRange == null) ? 0 : visibleTimeRange.hashCode();
    return h;
  }

  @Override
  public TimelineModel.Builder toBuilder() {
    return new AutoValue_TimelineModel.Builder(this);
  }

  static final class Builder extends TimelineModel.Builder {
    private TimeRange maxTimeRange;
    private TimeRange visibleTimeRange;
    Builder() {
    }
    /**
     * Copy constructor behind toBuilder(). Because the max range is copied too, build() succeeds
     * without setting it again.
     */
    private Builder(TimelineModel source) {
      this.maxTimeRange = source.getMaxTimeRange();
      this.visibleTimeRange = source.getVisibleTimeRange();
    }
    @Override
    public TimelineModel.Builder setMaxTimeRange(TimeRange maxTimeRange) {
      if (maxTimeRange == null) {
        throw new NullPointerException("Null maxTimeRange");
      }
      this.maxTimeRange = maxTimeRange;
      return this;
    }
    @Override
    public TimelineModel.Builder setVisibleTimeRange(@Nullable TimeRange visibleTimeRange) {
      this.visibleTimeRange = visibleTimeRange;
      return this;
    }
    @Override
    public TimelineModel build() {
      // Only maxTimeRange is required; without it, build() fails with "Missing required
      // properties: maxTimeRange".
      String missing = "";
      if (this.maxTimeRange == null) {
        missing += " maxTimeRange";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_TimelineModel(
          this.maxTimeRange,
          this.visibleTimeRange);
    }
  }

}
