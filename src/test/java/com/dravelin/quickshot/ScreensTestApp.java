package com.dravelin.quickshot;

import android.app.Application;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

/** Application for tests of Dagger activities: injects through {@link ScreensTestHost#injector}. */
public class ScreensTestApp extends Application implements HasAndroidInjector {
  @Override
  public AndroidInjector<Object> androidInjector() {
    return ScreensTestHost.injector;
  }
}
