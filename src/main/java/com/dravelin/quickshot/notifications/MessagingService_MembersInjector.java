/*
 * Dagger members injector for MessagingService. It holds one Provider per injected field, and
 * injectMembers calls get on each provider and writes the result into the matching public field,
 * in declaration order. Each static inject method performs a single field assignment and can also
 * be called on its own. The InjectedFieldSignature annotation records which field each method
 * sets.
 */
package com.dravelin.quickshot.notifications;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AppsFlyerManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MessagingService_MembersInjector implements MembersInjector<MessagingService> {
  // Providers are stored instead of values, so get is deferred until injectMembers runs for a
  // given service instance.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;
  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;
  private final Provider<AppsFlyerManager> appsFlyerManagerProvider;

  public MessagingService_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<AppsFlyerManager> appsFlyerManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
    this.appsFlyerManagerProvider = appsFlyerManagerProvider;
  }

  @Override
  public void injectMembers(MessagingService instance) {
    // Whether get returns a new or a shared object depends on how the provider's binding is
    // scoped.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
    injectAppsFlyerManager(instance, appsFlyerManagerProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.notifications.MessagingService.androidInjector")
  public static void injectAndroidInjector(MessagingService instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.notifications.MessagingService.analyticsEventManager")
  public static void injectAnalyticsEventManager(MessagingService instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }

  @InjectedFieldSignature("com.dravelin.quickshot.notifications.MessagingService.appsFlyerManager")
  public static void injectAppsFlyerManager(MessagingService instance,
      AppsFlyerManager appsFlyerManager) {
    instance.appsFlyerManager = appsFlyerManager;
  }
}
