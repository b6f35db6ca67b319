/*
 * Forwards app lifecycle events to AnalyticsEventManager. Creation logs device info, resume and
 * pause mark the app as foregrounded or backgrounded, and stop disposes the manager.
 */
package com.dravelin.quickshot.analytics;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class ForegroundObserver implements LifecycleObserver {
  public final AnalyticsEventManager analyticsManager;
  public final Context appContext;

  public ForegroundObserver(
      AnalyticsEventManager analyticsManager,
      Context appContext
  ) {
    this.analyticsManager = analyticsManager;
    // Only the application context is kept, so the observer never holds the context the caller
    // passed in.
    Context appContext1 = appContext.getApplicationContext();
    this.appContext = appContext1;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreate() {
    analyticsManager.logDeviceInfo(appContext);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    analyticsManager.onAppBackgrounded();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    analyticsManager.onAppForegrounded();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    // ON_STOP drops the pending sends and flushes the endpoints; later events still go out.
    analyticsManager.dispose();
  }
}
