/*
 * Dagger factory for ExperimentsEventListener: create() wraps a provider of AnalyticsEventManager,
 * and each get() asks that provider for a manager and builds a new listener through newInstance.
 */
package com.dravelin.quickshot.experiments;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExperimentsEventListener_Factory implements Factory<ExperimentsEventListener> {
  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public ExperimentsEventListener_Factory(
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public ExperimentsEventListener get() {
    return newInstance(analyticsEventManagerProvider.get());
  }

  public static ExperimentsEventListener_Factory create(
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    return new ExperimentsEventListener_Factory(analyticsEventManagerProvider);
  }

  /**
   * Builds a listener directly from a manager already in hand, with no provider involved.
   */
  public static ExperimentsEventListener newInstance(AnalyticsEventManager analyticsEventManager) {
    return new ExperimentsEventListener(analyticsEventManager);
  }
}
