package com.dravelin.common.analytics.timer;

/** Source of the current time in milliseconds, injectable so timers can be tested. */
public interface CurrentTimeProvider {
  long getCurrentTimeMillis();
}
