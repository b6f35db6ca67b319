/*
 * Immutable start and duration pair of longs with value equality, plus a builder whose autoBuild()
 * requires both values and creates an AutoValue_TimeRange. The builder also lets code read the
 * pending duration back before building, and that read fails if the duration was never set.
 */
package com.dravelin.common.render.types;

abstract class $AutoValue_TimeRange extends TimeRange {

  private final long start;
  private final long duration;

  $AutoValue_TimeRange(
      long start,
      long duration) {
    this.start = start;
    this.duration = duration;
  }

  @Override
  public long start() {
    return start;
  }

  @Override
  public long duration() {
    return duration;
  }

  @Override
  public String toString() {
    return "TimeRange{"
        + "start=" + start + ", "
        + "duration=" + duration
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TimeRange) {
      TimeRange that = (TimeRange) o;
      return this.start == that.start()
          && this.duration == that.duration();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Folds the high and low 32 bits of each long together, so a change in either half moves the
    // hash; e.g. start = 1L << 32 contributes 1 here, not 0.
    h$ ^= (int) ((start >>> 32) ^ start);
    h$ *= 1000003;
    h$ ^= (int) ((duration >>> 32) ^ duration);
    return h$;
  }

  static final class Builder extends TimeRange.Builder {
    private Long start;
    private Long duration;
    Builder() {
    }
    @Override
    public TimeRange.Builder setStart(long start) {
      this.start = start;
      return this;
    }
    @Override
    public TimeRange.Builder setDuration(long duration) {
      this.duration = duration;
      return this;
    }
    /**
     * Throws rather than returning a default, because the boxed field stays null until setDuration
     * runs.
     */
    @Override
    public long duration() {
      if (this.duration == null) {
        throw new IllegalStateException("Property \"duration\" has not been set");
      }
      return duration;
    }
    @Override
    public TimeRange autoBuild() {
      // Both values are required; missing names are collected so that one exception lists all of
      // them.
      String missing = "";
      if (this.start == null) {
        missing += " start";
      }
      if (this.duration == null) {
        missing += " duration";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_TimeRange(
          this.start,
          this.duration);
    }
  }
}
