/*
 * Injects an EditFragment's view model factory, analytics manager and subscription navigator from
 * Dagger providers. The constructor only keeps the providers. injectMembers asks each provider for
 * a value at injection time and passes it to the matching static setter, which writes the fragment
 * field directly. The setters can also be called on their own to set one field, and each is tagged
 * with the full name of the field it writes.
 */
package com.dravelin.quickshot.edit;

import androidx.lifecycle.ViewModelProvider;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.subscription.SubscriptionNavigator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class EditFragment_MembersInjector implements MembersInjector<EditFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  private final Provider<SubscriptionNavigator> subscriptionNavigatorProvider;

  public EditFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<SubscriptionNavigator> subscriptionNavigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
    this.subscriptionNavigatorProvider = subscriptionNavigatorProvider;
  }

  @Override
  public void injectMembers(EditFragment instance) {
    // Values are fetched here on each call, so each injected fragment gets whatever its provider
    // returns at that moment, not a value fetched when this injector was built.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
    injectSubscriptionNavigator(instance, subscriptionNavigatorProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.edit.EditFragment.viewModelFactory")
  public static void injectViewModelFactory(EditFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    // This is a direct field write, so the field must be visible from this package.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.edit.EditFragment.analyticsEventManager")
  public static void injectAnalyticsEventManager(EditFragment instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.edit.EditFragment.subscriptionNavigator")
  public static void injectSubscriptionNavigator(EditFragment instance,
      SubscriptionNavigator subscriptionNavigator) {
    instance.subscriptionNavigator = subscriptionNavigator;
  }
}
