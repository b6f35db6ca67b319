/*
 * Dagger factory for NewAppSessionIdListener. get() pulls an AppUsageTacker from its provider on
 * every call and wraps it in a new listener, so whether the tracker is shared depends on that
 * provider. create() wraps the provider, and newInstance() builds a listener from an existing
 * tracker.
 */
package com.dravelin.quickshot.utils.appUsage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewAppSessionIdListener_Factory implements Factory<NewAppSessionIdListener> {
  public final Provider<AppUsageTacker> appUsageTackerProvider;

  public NewAppSessionIdListener_Factory(Provider<AppUsageTacker> appUsageTackerProvider) {
    this.appUsageTackerProvider = appUsageTackerProvider;
  }

  @Override
  public NewAppSessionIdListener get() {
    return newInstance(appUsageTackerProvider.get());
  }

  public static NewAppSessionIdListener_Factory create(
      Provider<AppUsageTacker> appUsageTackerProvider) {
    return new NewAppSessionIdListener_Factory(appUsageTackerProvider);
  }

  public static NewAppSessionIdListener newInstance(AppUsageTacker appUsageTacker) {
    return new NewAppSessionIdListener(appUsageTacker);
  }
}
