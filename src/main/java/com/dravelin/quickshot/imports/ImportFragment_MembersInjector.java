/*
 * Sets ImportFragment's four injected fields: the view model factory, analytics manager, login
 * view controller and subscription navigator. The constructor keeps one Provider per field.
 * injectMembers calls get() on each in a fixed order and hands each value to a static method that
 * writes one field. Each static method carries an annotation naming the fully qualified field it
 * fills and can be called alone, for example to set a single field with a chosen instance. Because
 * every call to injectMembers asks the providers again, whether ImportFragment instances share
 * objects depends on how each provider is bound. The fields must not be private, since they are
 * assigned directly from this class in the same package.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.subscription.SubscriptionNavigator;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ImportFragment_MembersInjector implements MembersInjector<ImportFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;
  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;
  private final Provider<MainMenuLoginViewController> loginViewControllerProvider;
  private final Provider<SubscriptionNavigator> subscriptionNavigatorProvider;

  public ImportFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<MainMenuLoginViewController> loginViewControllerProvider,
      Provider<SubscriptionNavigator> subscriptionNavigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
    this.loginViewControllerProvider = loginViewControllerProvider;
    this.subscriptionNavigatorProvider = subscriptionNavigatorProvider;
  }

  @Override
  public void injectMembers(ImportFragment instance) {
    // Fields are set in declaration order; none of the four writes depends on another.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
    injectLoginViewController(instance, loginViewControllerProvider.get());
    injectSubscriptionNavigator(instance, subscriptionNavigatorProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.imports.ImportFragment.viewModelFactory")
  public static void injectViewModelFactory(ImportFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.imports.ImportFragment.analyticsEventManager")
  public static void injectAnalyticsEventManager(ImportFragment instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.imports.ImportFragment.loginViewController")
  public static void injectLoginViewController(ImportFragment instance,
      MainMenuLoginViewController loginViewController) {
    // MainMenuLoginViewController is in the same package, so it needs no import.
    instance.loginViewController = loginViewController;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.imports.ImportFragment.subscriptionNavigator")
  public static void injectSubscriptionNavigator(ImportFragment instance,
      SubscriptionNavigator subscriptionNavigator) {
    instance.subscriptionNavigator = subscriptionNavigator;
  }
}
