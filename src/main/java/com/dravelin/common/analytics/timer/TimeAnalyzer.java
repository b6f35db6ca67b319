package com.dravelin.common.analytics.timer;

import androidx.annotation.NonNull;

import com.google.common.base.Preconditions;

import java.util.List;

/** Utility for analyzing {@link TimeInterval}s. */
public class TimeAnalyzer {
  /** Returns a closed interval's duration. */
  public static int getIntervalDuration(TimeInterval interval) {
    Preconditions.checkArgument(interval.isClosed());
    // For example, start 1000 and end 1500 give 500.
    return (int) (interval.getEnd() - interval.getStart());
  }

  /**
   * Returns the total time covered by the intervals from {@code startTime} until the last
   * interval's end time. 0 is returned if startTime is not before the last interval's end. The
   * last interval must be closed.
   */
  public static int getDurationUntil(@NonNull List<TimeInterval> intervals, long startTime) {
    if (intervals.isEmpty()) {
      return 0;
    }

    final int lastIntervalIndex = intervals.size() - 1;
    final TimeInterval lastInterval = intervals.get(lastIntervalIndex);
    Preconditions.checkArgument(lastInterval.isClosed());

    // Past this check startTime is before the last end, so the skip loop always stops on a valid
    // index.
    if (startTime >= lastInterval.getEnd()) {
      return 0;
    }

    int index = 0;
    // Skip intervals that ended before startTime.
    while (index <= lastIntervalIndex && intervals.get(index).getEnd() <= startTime) {
      ++index;
    }

    // Example: intervals [0,10], [20,30] and [40,50] with startTime 25 give 30-25 plus 10, so 15.
    // With startTime 15, which falls in a gap, they give 10 plus 10.
    final TimeInterval intervalWithStart = intervals.get(index);

    long totalDuration = intervalWithStart.getEnd() - Math.max(intervalWithStart.getStart(), startTime);

    while (++index <= lastIntervalIndex) {
      totalDuration += getIntervalDuration(intervals.get(index));
    }

    return (int) totalDuration;
  }
}
