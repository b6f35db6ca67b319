/*
 * Builds ImageTaggingRunner objects for Dagger from providers of a Context and an
 * AnalyticsEventManager. Each get call asks both providers for a value and passes them to
 * newInstance, so a new runner is made per call unless the providers return shared objects. create
 * only stores the providers, and newInstance builds directly from values it is given.
 */
package com.dravelin.quickshot.edit.imageTagging;

import android.content.Context;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageTaggingRunner_Factory implements Factory<ImageTaggingRunner> {
  public final Provider<Context> contextProvider;

  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public ImageTaggingRunner_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.contextProvider = contextProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public ImageTaggingRunner get() {
    return newInstance(contextProvider.get(), analyticsEventManagerProvider.get());
  }

  public static ImageTaggingRunner_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    return new ImageTaggingRunner_Factory(contextProvider, analyticsEventManagerProvider);
  }

  public static ImageTaggingRunner newInstance(Context context,
      AnalyticsEventManager analyticsEventManager) {
    return new ImageTaggingRunner(context, analyticsEventManager);
  }
}
