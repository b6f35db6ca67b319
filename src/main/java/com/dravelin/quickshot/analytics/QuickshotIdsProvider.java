/*
 * Gathers the identifiers that analytics needs, each from its own source: the injected advertising
 * id provider, the system secure settings, the AppsFlyer SDK and the installation id provider. The
 * methods are independent and need no call order.
 */
package com.dravelin.quickshot.analytics;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.dravelin.common.analytics.InstallationIdProvider;
import com.dravelin.quickshot.log.utils.AdvertisingIdData;
import com.dravelin.quickshot.log.utils.AdvertisingIdProvider;

import io.reactivex.Single;

import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class QuickshotIdsProvider {
  public final AdvertisingIdProvider advertisingIdProvider;

  @Inject
  public QuickshotIdsProvider(AdvertisingIdProvider advertisingIdProvider) {
    this.advertisingIdProvider = advertisingIdProvider;
  }

  public Single<Optional<AdvertisingIdData>> getAdvertisingId() {
    return advertisingIdProvider.getAdvertisingIdData();
  }

  @SuppressLint("HardwareIds")
  public String getAndroidId(Context context) {
    ContentResolver cr = context.getContentResolver();
    // Reads ANDROID_ID through the content resolver on every call, with nothing cached here.
    return Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
  }

  public String getAppsFlyerId(Context context) {
    return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
  }

  public String getInstallationId(Context context) {
    // The installation id object is converted to a string here, so callers receive plain text.
    return InstallationIdProvider.getInstance(context).getInstallationId().toString();
  }
}
