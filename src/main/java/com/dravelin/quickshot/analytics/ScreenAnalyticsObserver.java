/*
 * Reports the time spent on a fragment screen. observe attaches a fresh observer to the fragment's
 * lifecycle. Each resume restarts the timer, stores the wall-clock time and records a visit. Each
 * pause reads the elapsed time, pauses the timer and logs it.
 */
package com.dravelin.quickshot.analytics;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dravelin.common.analytics.timer.PausableTimer;
import com.dravelin.common.utils.ULID;

public class ScreenAnalyticsObserver implements LifecycleObserver {
  public final PausableTimer timer = new PausableTimer();
  public final AnalyticsEventManager analyticsManager;
  public final String screenName;
  public final ULID sessionId;
  public long resumedAtMillis;

  public static void observe(Fragment fragment, AnalyticsEventManager analyticsManager,
      String screenName) {
    ScreenAnalyticsObserver observer = new ScreenAnalyticsObserver(analyticsManager, screenName);
    fragment.getLifecycle().addObserver(observer);
  }

  public ScreenAnalyticsObserver(AnalyticsEventManager analyticsManager, String screenName) {
    this.analyticsManager = analyticsManager;
    this.screenName = screenName;
    // Generated once per observer, so every resume and pause of the same fragment instance reports
    // the same id.
    this.sessionId = ULID.generate();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    // The duration is read before the timer is paused and is relative to the time stored by the
    // latest onResume. Before any resume, that stored time is 0.
    int duration = timer.getDurationUntil(resumedAtMillis);
    timer.pause();
    analyticsManager.logScreenVisited(screenName, duration, sessionId);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    timer.resume();
    resumedAtMillis = System.currentTimeMillis();
    analyticsManager.recordScreenVisit(screenName, sessionId);
  }
}
