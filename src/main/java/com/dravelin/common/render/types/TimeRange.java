/*
 * A span of time given by a long start and a non-negative duration, with derived center and end, a
 * half-open containment test and ordering. All factories go through the builder, whose build()
 * checks the duration.
 */
package com.dravelin.common.render.types;

import com.google.auto.value.AutoValue;
import com.google.common.base.Preconditions;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** Class representing a time range. */
@AutoValue
public abstract class TimeRange implements Comparable<TimeRange> {

  public static Builder builder() {
    return new $AutoValue_TimeRange.Builder();
  }

  public static TimeRange of(long start, long duration) {
    return TimeRange.builder().setStart(start).setDuration(duration).build();
  }

  /**
   * Integer halving shifts the start down: center 1000 with duration 301 gives start 850 (301 / 2
   * = 150), and center() then returns 1000 again.
   */
  public static TimeRange ofCenter(long center, long duration) {
    return of(center - duration / 2, duration);
  }

  public static JsonAdapter<TimeRange> jsonAdapter(Moshi moshi) {
    return new AutoValue_TimeRange.MoshiJsonAdapter(moshi);
  }

  public abstract long start();

  public abstract long duration();

  public long center() {
    return start() + (duration() / 2);
  }

  public long end() {
    return start() + duration();
  }

  /**
   * Half-open: for start 850 and duration 301, end is 1151, so 850 is contained and 1151 is not.
   */
  public boolean contains(long time) {
    return (start() <= time) && (end() > time);
  }

  /**
   * Orders by start, then by duration for equal starts, so [0,5) comes before [0,10), which comes
   * before [3,1).
   */
  @Override
  public int compareTo(TimeRange other) {
    int startCompare = Long.compare(this.start(), other.start());
    int durationCompare = Long.compare(this.duration(), other.duration());
    return startCompare == 0 ? durationCompare : startCompare;
  }

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setStart(long start);

    public abstract Builder setDuration(long duration);

    public abstract long duration();

    public abstract TimeRange autoBuild();

    /**
     * A negative duration throws IllegalArgumentException with the given value in the message. The
     * start may be any value, including a negative one.
     */
    public TimeRange build() {
      Preconditions.checkArgument(duration() >= 0, "durationUs() should be >= 0, %s provided",
              duration());
      return autoBuild();
    }
  }
}
