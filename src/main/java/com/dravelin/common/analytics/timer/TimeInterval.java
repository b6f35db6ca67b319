package com.dravelin.common.analytics.timer;

/**
 * Represents duration between two points in time. {@link TimeInterval#getEnd()} will be marked with
 * {@link #NEVER_ENDED} if the duration doesn't have a conclusive end.
 */
public class TimeInterval {
  /**
   * An end of exactly -1 marks an unclosed interval, so withEnd(-1) yields an open one.
   */
  private static final int NEVER_ENDED = -1;

  public final long start;
  public final long end;

  /** Creates an unclosed interval starting from given time. */
  public TimeInterval(long start) {
    this(start, NEVER_ENDED);
  }

  /**
   * Creates an interval starting from @param start that ends at @param end. If @param end ==
   * NEVER_ENDED, the time interval is considered unclosed and not yet concluded.
   */
  public TimeInterval(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public long getEnd() {
    return this.end;
  }

  public long getStart() {
    return this.start;
  }

  /** Returns whether the interval has a conclusive end. */
  public boolean isClosed() {
    return this.end != NEVER_ENDED;
  }

  /**
   * Returns a new interval; this one is never changed, as both fields are final.
   */
  public TimeInterval withEnd(long endTime) {
    return new TimeInterval(this.start, endTime);
  }
}
