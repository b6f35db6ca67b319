/*
 * Dagger factory for AppUsageTacker. Each get() asks the Context provider for a Context and builds
 * a fresh AppUsageTacker, so nothing is cached here. create() only wraps the provider, and
 * newInstance() builds directly from a given Context.
 */
package com.dravelin.quickshot.utils.appUsage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppUsageTacker_Factory implements Factory<AppUsageTacker> {
  public final Provider<Context> contextProvider;

  public AppUsageTacker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppUsageTacker get() {
    return newInstance(contextProvider.get());
  }

  public static AppUsageTacker_Factory create(Provider<Context> contextProvider) {
    return new AppUsageTacker_Factory(contextProvider);
  }

  public static AppUsageTacker newInstance(Context context) {
    return new AppUsageTacker(context);
  }
}
