/*
 * Dependency injection factory for AppsflyerAnalyticsEventSerializer, which takes no dependencies.
 */
package com.dravelin.quickshot.analytics;

import dagger.internal.Factory;

public final class AppsflyerAnalyticsEventSerializer_Factory implements Factory<AppsflyerAnalyticsEventSerializer> {
  @Override
  public AppsflyerAnalyticsEventSerializer get() {
    return newInstance();
  }

  /**
   * Returns the one shared factory held by InstanceHolder; each get still builds a new serializer.
   */
  public static AppsflyerAnalyticsEventSerializer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppsflyerAnalyticsEventSerializer newInstance() {
    return new AppsflyerAnalyticsEventSerializer();
  }

  /**
   * The holder class loads only on first use of create, giving lazy, thread-safe initialisation
   * without locking.
   */
  private static final class InstanceHolder {
    private static final AppsflyerAnalyticsEventSerializer_Factory INSTANCE = new AppsflyerAnalyticsEventSerializer_Factory();
  }
}
