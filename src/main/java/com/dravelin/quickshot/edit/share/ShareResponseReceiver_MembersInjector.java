/*
 * Fills ShareResponseReceiver's analytics field. injectMembers asks the provider for a value on
 * each call and assigns it through the static helper, which can also be used directly with an
 * instance that already exists.
 */
package com.dravelin.quickshot.edit.share;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ShareResponseReceiver_MembersInjector implements MembersInjector<ShareResponseReceiver> {
  private final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public ShareResponseReceiver_MembersInjector(Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public void injectMembers(ShareResponseReceiver instance) {
    injectAnalyticsEventManager(instance, analyticsEventManagerProvider.get());
  }

  @InjectedFieldSignature("com.dravelin.quickshot.edit.share.ShareResponseReceiver.analyticsEventManager")
  public static void injectAnalyticsEventManager(ShareResponseReceiver instance,
      AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }
}
