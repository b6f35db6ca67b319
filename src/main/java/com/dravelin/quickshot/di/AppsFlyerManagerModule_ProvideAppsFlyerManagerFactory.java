/*
 * Builds an AppsFlyerManager by drawing a Context, a QuickshotIdsProvider and an
 * AnalyticsEventManager from three providers and handing them, in that order, to the module's
 * provideAppsFlyerManager method. get() resolves the dependencies and then delegates to the static
 * provideAppsFlyerManager, which holds the only null check. Callers that already have the three
 * dependencies can call the static method directly and skip the providers.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AppsFlyerManager;
import com.dravelin.quickshot.analytics.QuickshotIdsProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppsFlyerManagerModule_ProvideAppsFlyerManagerFactory implements Factory<AppsFlyerManager> {
  public final AppsFlyerManagerModule module;

  public final Provider<Context> contextProvider;

  public final Provider<QuickshotIdsProvider> quickshotIdsProvider;

  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public AppsFlyerManagerModule_ProvideAppsFlyerManagerFactory(AppsFlyerManagerModule module,
      Provider<Context> contextProvider, Provider<QuickshotIdsProvider> quickshotIdsProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.quickshotIdsProvider = quickshotIdsProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public AppsFlyerManager get() {
    // The arguments must follow the module method's parameter order: context, ids provider,
    // analytics manager. Each provider is queried once per get() call, and nothing is stored.
    return provideAppsFlyerManager(module, contextProvider.get(), quickshotIdsProvider.get(), analyticsEventManagerProvider.get());
  }

  /**
   * Only wraps the given module and providers. No provider is invoked until get() runs.
   */
  public static AppsFlyerManagerModule_ProvideAppsFlyerManagerFactory create(
      AppsFlyerManagerModule module, Provider<Context> contextProvider,
      Provider<QuickshotIdsProvider> quickshotIdsProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    return new AppsFlyerManagerModule_ProvideAppsFlyerManagerFactory(module, contextProvider, quickshotIdsProvider, analyticsEventManagerProvider);
  }

  public static AppsFlyerManager provideAppsFlyerManager(AppsFlyerManagerModule instance,
      Context context, QuickshotIdsProvider quickshotIdsProvider,
      AnalyticsEventManager analyticsEventManager) {
    // Fails with NullPointerException carrying this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAppsFlyerManager(context, quickshotIdsProvider, analyticsEventManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
