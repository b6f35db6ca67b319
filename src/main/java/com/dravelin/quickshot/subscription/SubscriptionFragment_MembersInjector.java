/*
 * Fills the two injected fields of the subscription fragment from providers. injectMembers asks
 * each provider for a value on every call and sets the view model factory first, then the
 * analytics manager. The static inject methods assign the public fields directly, so they can be
 * used without an injector instance. create and the constructor only store the providers, and no
 * value is requested until injectMembers runs.
 */
package com.dravelin.quickshot.subscription;

import androidx.lifecycle.ViewModelProvider;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class SubscriptionFragment_MembersInjector implements MembersInjector<SubscriptionFragment> {
  private Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  private Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public SubscriptionFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  public static MembersInjector<SubscriptionFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    return new SubscriptionFragment_MembersInjector(viewModelFactoryProvider, analyticsEventManagerProvider);
  }

  @Override
  public void injectMembers(SubscriptionFragment instance) {
    // A new get() happens on each injection, so whether instances are shared depends on the
    // provider.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.subscription.SubscriptionFragment.viewModelFactory")
  public static void injectViewModelFactory(SubscriptionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.subscription.SubscriptionFragment.analyticsEventManager")
  public static void injectAnalyticsEventManager(SubscriptionFragment instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }
}
