/*
 * Builds the PurchaseService by resolving a BillingManager, an IsPremiumUserProvider, an
 * AnalyticsEventManager and an AppsFlyerManager, then passing them with the stored BillingModule
 * to its providePurchaseService method. get() resolves the four providers in that order and
 * forwards to the static method of the same name, whose null check is the only validation. The
 * premium provider is itself built from a billing manager, so when that manager is scoped, both
 * arguments refer to the same instance.
 */
package com.dravelin.quickshot.di;

import com.dravelin.common.billing.BillingManager;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AppsFlyerManager;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PurchaseService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvidePurchaseServiceFactory implements Factory<PurchaseService> {
  public final BillingModule module;

  public final Provider<BillingManager> billingManagerProvider;

  public final Provider<IsPremiumUserProvider> isPremiumUserProviderProvider;

  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public final Provider<AppsFlyerManager> appsFlyerManagerProvider;

  public BillingModule_ProvidePurchaseServiceFactory(BillingModule module,
      Provider<BillingManager> billingManagerProvider,
      Provider<IsPremiumUserProvider> isPremiumUserProviderProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<AppsFlyerManager> appsFlyerManagerProvider) {
    this.module = module;
    this.billingManagerProvider = billingManagerProvider;
    this.isPremiumUserProviderProvider = isPremiumUserProviderProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
    this.appsFlyerManagerProvider = appsFlyerManagerProvider;
  }

  @Override
  public PurchaseService get() {
    // Each get() makes four provider calls, and a failure in any of them aborts before the module
    // method runs.
    return providePurchaseService(module, billingManagerProvider.get(), isPremiumUserProviderProvider.get(), analyticsEventManagerProvider.get(), appsFlyerManagerProvider.get());
  }

  /**
   * Stores references only. No provider is resolved here, so the factory can be created before its
   * dependencies exist.
   */
  public static BillingModule_ProvidePurchaseServiceFactory create(BillingModule module,
      Provider<BillingManager> billingManagerProvider,
      Provider<IsPremiumUserProvider> isPremiumUserProviderProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<AppsFlyerManager> appsFlyerManagerProvider) {
    return new BillingModule_ProvidePurchaseServiceFactory(module, billingManagerProvider, isPremiumUserProviderProvider, analyticsEventManagerProvider, appsFlyerManagerProvider);
  }

  public static PurchaseService providePurchaseService(BillingModule instance,
      BillingManager billingManager, IsPremiumUserProvider isPremiumUserProvider,
      AnalyticsEventManager analyticsEventManager, AppsFlyerManager appsFlyerManager) {
    // A null service from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.providePurchaseService(billingManager, isPremiumUserProvider, analyticsEventManager, appsFlyerManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
