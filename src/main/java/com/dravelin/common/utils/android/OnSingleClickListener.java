package com.dravelin.common.utils.android;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that passes a click on only when the previous one it passed on is at least the
 * interval ago, so a double tap doesn't run an action twice.
 */
public class OnSingleClickListener implements View.OnClickListener {
  public static final long DEFAULT_INTERVAL_MS = 500;

  private final View.OnClickListener listener;
  private final long intervalMs;
  /** When the last click was passed on; none yet at first. */
  private long lastClickTime = -1;

  public OnSingleClickListener(View.OnClickListener listener, long intervalMs) {
    this.listener = listener;
    this.intervalMs = intervalMs;
  }

  public static OnSingleClickListener create(View.OnClickListener listener) {
    return new OnSingleClickListener(listener, DEFAULT_INTERVAL_MS);
  }

  public static OnSingleClickListener createWithInterval(View.OnClickListener listener,
      long intervalMs) {
    return new OnSingleClickListener(listener, intervalMs);
  }

  @Override
  public void onClick(View view) {
    long now = SystemClock.elapsedRealtime();
    if (lastClickTime >= 0 && now - lastClickTime < intervalMs) {
      return;
    }
    lastClickTime = now;
    listener.onClick(view);
  }
}
