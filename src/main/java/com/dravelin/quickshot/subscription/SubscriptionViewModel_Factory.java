/*
 * Builds SubscriptionViewModel instances for Dagger from one javax.inject.Provider per constructor
 * argument. get pulls a value from every provider on each call and passes the values through
 * newInstance, so each call yields a new view model that starts loading offers at once. create is
 * the static way to build this factory, and newInstance lets callers that already hold the
 * dependencies skip the providers.
 */
package com.dravelin.quickshot.subscription;

import android.content.Context;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.billing.OfferConfigurationProvider;
import com.dravelin.quickshot.billing.PurchaseService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionViewModel_Factory implements Factory<SubscriptionViewModel> {
  /**
   * Providers are stored unresolved. Whether a call to get returns a new or a shared dependency
   * depends on how each one is bound.
   */
  public final Provider<Context> contextProvider;

  public final Provider<OfferUiDetailsProvider> offerUiDetailsProviderProvider;

  public final Provider<BillingManager> billingManagerProvider;

  public final Provider<PurchaseService> purchaseServiceProvider;

  public final Provider<OfferConfigurationProvider> offerConfigurationProviderProvider;

  public final Provider<UserCredentialsManager> userCredentialsManagerProvider;

  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public SubscriptionViewModel_Factory(
      Provider<Context> contextProvider,
      Provider<OfferUiDetailsProvider> offerUiDetailsProviderProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<OfferConfigurationProvider> offerConfigurationProviderProvider,
      Provider<UserCredentialsManager> userCredentialsManagerProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.contextProvider = contextProvider;
    this.offerUiDetailsProviderProvider = offerUiDetailsProviderProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.purchaseServiceProvider = purchaseServiceProvider;
    this.offerConfigurationProviderProvider = offerConfigurationProviderProvider;
    this.userCredentialsManagerProvider = userCredentialsManagerProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public SubscriptionViewModel get() {
    return newInstance(contextProvider.get(), offerUiDetailsProviderProvider.get(), billingManagerProvider.get(), purchaseServiceProvider.get(), offerConfigurationProviderProvider.get(), userCredentialsManagerProvider.get(), analyticsEventManagerProvider.get());
  }

  /**
   * Same as the constructor, for callers that build factories through a static method.
   */
  public static SubscriptionViewModel_Factory create(
      Provider<Context> contextProvider,
      Provider<OfferUiDetailsProvider> offerUiDetailsProviderProvider,
      Provider<BillingManager> billingManagerProvider,
      Provider<PurchaseService> purchaseServiceProvider,
      Provider<OfferConfigurationProvider> offerConfigurationProviderProvider,
      Provider<UserCredentialsManager> userCredentialsManagerProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    return new SubscriptionViewModel_Factory(contextProvider, offerUiDetailsProviderProvider, billingManagerProvider, purchaseServiceProvider, offerConfigurationProviderProvider, userCredentialsManagerProvider, analyticsEventManagerProvider);
  }

  /**
   * Builds the view model directly, without the providers. The constructor's null checks cover
   * four of these arguments, and offerConfigurationProvider is used at once to read the offer
   * configuration.
   */
  public static SubscriptionViewModel newInstance(Context context,
      OfferUiDetailsProvider offerUiDetailsProvider, BillingManager billingManager,
      PurchaseService purchaseService, OfferConfigurationProvider offerConfigurationProvider,
      UserCredentialsManager userCredentialsManager,
      AnalyticsEventManager analyticsEventManager) {
    return new SubscriptionViewModel(context, offerUiDetailsProvider, billingManager, purchaseService, offerConfigurationProvider, userCredentialsManager, analyticsEventManager);
  }
}
