package com.dravelin.common.analytics.timer;

import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** Timer that can be started, paused, resumed and reports how much time elapsed. */
public class PausableTimer {
  /**
   * Source of millisecond timestamps for every interval start and end.
   */
  public final CurrentTimeProvider timeProvider;

  /**
   * Defaults to wall-clock milliseconds since the epoch.
   */
  public PausableTimer() {
    this(System::currentTimeMillis);
  }

  /**
   * Constructs a new pausable timer.
   *
   * @param timeProvider injectable current time provider.
   */
  public PausableTimer(CurrentTimeProvider timeProvider) {
    this.timeProvider = timeProvider;
  }

  /**
   * Guards intervals; every read or change of the list holds this monitor.
   */
  public final Object lock = new Object();

  // The last interval is unclosed iff the timer is active.
  public final List<TimeInterval> intervals = new ArrayList<>();

  /**
   * Returns a closed interval as is; otherwise returns a new interval ended at the current time.
   * The argument is never changed.
   */
  public final TimeInterval closeInterval(TimeInterval interval) {
    if (interval.isClosed()) {
      return interval;
    }

    return interval.withEnd(timeProvider.getCurrentTimeMillis());
  }

  /**
   * Returns the duration between the last resume command and the last pause command. If the timer
   * is still running, duration is from the last resume to the time of calling the method. In other
   * words, zero is returned if the timer has never been started.
   */
  public int getLastDuration() {
    final TimeInterval interval;
    synchronized (lock) {
      interval = getLastInterval();

      if (interval == null) {
        return 0;
      }
    }

    // TimeInterval fields are final, so the interval taken under the lock can be closed after the
    // lock is released.
    return TimeAnalyzer.getIntervalDuration(closeInterval(interval));
  }

  @Nullable
  public final TimeInterval getLastInterval() {
    synchronized (lock) {
      if (intervals.isEmpty()) {
        return null;
      }

      return intervals.get(intervals.size() - 1);
    }
  }

  /**
   * Returns how much time elapsed from a given time. If the timer is still running, duration is
   * until the time of calling the method. In other words, 0 is returned if the timer has never been
   * started.
   */
  public int getDurationUntil(long startTime) {
    final List<TimeInterval> copy;
    synchronized (lock) {
      if (intervals.isEmpty()) {
        return 0;
      }

      copy = Lists.newArrayList(intervals);
    }

    final int lastIntervalIndex = copy.size() - 1;
    {
      final TimeInterval lastInterval = copy.get(lastIntervalIndex);
      // TimeAnalyzer requires a closed last interval; ending the running one at the current time
      // counts time up to this call.
      if (!lastInterval.isClosed()) {
        copy.set(lastIntervalIndex, lastInterval.withEnd(timeProvider.getCurrentTimeMillis()));
      }
    }

    return TimeAnalyzer.getDurationUntil(copy, startTime);
  }

  /** Returns how much time elapsed from the first resume command. */
  public int getTotalDuration() {
    final long start;
    synchronized (lock) {
      if (intervals.isEmpty()) {
        return 0;
      }

      // The first interval starts at the first resume, so this covers all recorded time.
      start = intervals.get(0).getStart();
    }
    return getDurationUntil(start);
  }

  /** Returns true only if timer is paused. */
  public final boolean isPaused() {
    synchronized (lock) {
      // getLastInterval takes the same lock again, which Java monitors allow.
      return !intervals.isEmpty() && Objects.requireNonNull(getLastInterval()).isClosed();
    }
  }

  /** Pause the timer. Asserts timer is not paused. */
  public void pause() {
    synchronized (lock) {
      Preconditions.checkArgument(!isPaused());
      // On a never-started timer this index is -1 and get throws IndexOutOfBoundsException.
      final int lastIntervalIndex = intervals.size() - 1;
      final TimeInterval unclosedInterval = intervals.get(lastIntervalIndex);
      intervals.set(lastIntervalIndex, unclosedInterval.withEnd(timeProvider.getCurrentTimeMillis()));
    }
  }

  /** Starts or resumes a timer. Asserts timer was never started or is paused. */
  public void resume() {
    synchronized (lock) {
      Preconditions.checkArgument(intervals.isEmpty() || isPaused());
      // The new interval stays open until pause ends it.
      intervals.add(new TimeInterval(timeProvider.getCurrentTimeMillis()));
    }
  }
}
