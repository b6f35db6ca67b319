/*
 * Dagger members injector for the dialog: injectMembers fetches an instance from the provider on
 * each call and hands it to the static setter, which writes the public analyticsEventManager field
 * directly.
 */
package com.dravelin.quickshot.whatsNew;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class WhatsNewDialog_MembersInjector implements MembersInjector<WhatsNewDialog> {
  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public WhatsNewDialog_MembersInjector(
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public void injectMembers(WhatsNewDialog instance) {
    // The provider is queried on every injection, so whether instances are shared depends on its
    // binding.
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.whatsNew.WhatsNewDialog.analyticsEventManager")
  public static void injectAnalyticsEventManager(WhatsNewDialog instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }
}
