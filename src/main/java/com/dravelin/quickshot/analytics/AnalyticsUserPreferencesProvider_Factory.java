/*
 * Dependency injection factory that builds AnalyticsUserPreferencesProvider from a Context
 * provider; get and newInstance both end in the provider's constructor, which reads preferences
 * and registers the listener.
 */
package com.dravelin.quickshot.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsUserPreferencesProvider_Factory implements Factory<AnalyticsUserPreferencesProvider> {
  private final Provider<Context> contextProvider;

  public AnalyticsUserPreferencesProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsUserPreferencesProvider get() {
    // Each call asks the Context provider anew and constructs a new instance; this factory keeps
    // no cached object.
    return newInstance(contextProvider.get());
  }

  public static AnalyticsUserPreferencesProvider_Factory create(Provider<Context> contextProvider) {
    return new AnalyticsUserPreferencesProvider_Factory(contextProvider);
  }

  public static AnalyticsUserPreferencesProvider newInstance(Context context) {
    return new AnalyticsUserPreferencesProvider(context);
  }
}
