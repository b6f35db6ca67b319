/*
 * Checks PausableTimer with a clock lambda that reads the field now, so each test sets the time by
 * assignment.
 */
package com.dravelin.common.analytics.timer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PausableTimerTest {
  private long now;
  private final PausableTimer timer = new PausableTimer(() -> now);

  @Test
  public void countsOnlyRunningTime() {
    now = 1000;
    timer.resume();
    now = 1500;
    timer.pause();
    now = 2000;
    timer.resume();
    now = 2300;

    // 500 ms from 1000 to 1500, plus 300 ms from 2000 to 2300, gives 800. The pause from 1500 to
    // 2000 is not counted.
    assertEquals(800, timer.getTotalDuration());
    assertEquals(300, timer.getLastDuration());
    assertEquals(300, timer.getDurationUntil(1800));
  }

  @Test(expected = IllegalArgumentException.class)
  public void pausingTwiceIsRefused() {
    timer.resume();
    timer.pause();
    timer.pause();
  }
}
