/*
 * Receives push token updates through the Leanplum Firebase messaging base class. Each new token
 * goes to analyticsEventManager and to appsFlyerManager as the uninstall token, and then the
 * analytics endpoints are flushed. Dagger fills the fields when the service is created.
 */
package com.dravelin.quickshot.notifications;

import androidx.annotation.NonNull;

import com.leanplum.LeanplumPushFirebaseMessagingService;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.analytics.AppsFlyerManager;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

public class MessagingService
    extends LeanplumPushFirebaseMessagingService
    implements HasAndroidInjector {
  @Inject
  public DispatchingAndroidInjector<Object> androidInjector;
  @Inject
  public AnalyticsEventManager analyticsEventManager;
  @Inject
  public AppsFlyerManager appsFlyerManager;

  @Override
  public AndroidInjector<Object> androidInjector() {
    return androidInjector;
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so the injected managers are set before onNewToken can
    // use them.
    AndroidInjection.inject(this);
    super.onCreate();
  }

  @Override
  public void onNewToken(@NonNull String token) {
    super.onNewToken(token);
    analyticsEventManager.logDeviceTokenReceived(token);
    appsFlyerManager.updateUninstallToken(token);
    analyticsEventManager.flushEndpoints();
  }
}
