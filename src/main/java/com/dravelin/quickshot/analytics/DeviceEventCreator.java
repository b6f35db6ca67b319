/*
 * Collects device, locale, GPU and install details into one JSON object and reports it only when
 * it differs from the copy stored last time. fetchDeviceInfo waits for the render engine's
 * asynchronous GPU query. On a dedicated thread it then calls buildDeviceInfo, which calls
 * addPackageInfo, and compares the result with the JSON saved under DEVICE_INFO in
 * EventPreferences. It pushes either the new object or an empty Optional into an AsyncSubject,
 * which is exposed as a Single.
 */
package com.dravelin.quickshot.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dravelin.common.analytics.DateFormatter;
import com.dravelin.common.render.RenderEngine;
import com.dravelin.common.render.gpu.GpuDeviceInfo;
import com.dravelin.common.utils.android.DeviceCountryLocationProvider;
import com.dravelin.quickshot.R;

import io.reactivex.Single;
import io.reactivex.subjects.AsyncSubject;

import java.util.Date;
import java.util.Locale;
import java.util.Optional;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public final class DeviceEventCreator {
  public static Single<Optional<JsonObject>> fetchDeviceInfo(
      Context context,
      String appsflyerId,
      boolean usageEventsEnabled,
      DeviceCountryLocationProvider countryLocationProvider) {
    // AsyncSubject delivers only its final value, only after onComplete, and replays it to
    // subscribers that arrive later, so the returned Single still gets the result when subscribed
    // after the GPU query has finished.
    final AsyncSubject<Optional<JsonObject>> asyncSubject = AsyncSubject.create();
    // A new one-thread executor is created for each call and shut down in the finally block once
    // the listener has run.
    ExecutorService executor = Executors.newSingleThreadExecutor();

    JsonParser parser = new JsonParser();
    // Always false on this path, so is_limit_ad_tracking is written as false.
    final Boolean limitAdTrackingEnabled = Boolean.FALSE;
    ListenableFuture<GpuDeviceInfo> gpuInfoFuture = RenderEngine.getInstance().getGpuDeviceInfoAsync();
    gpuInfoFuture.addListener(() -> {
      try {
        GpuDeviceInfo gpuInfo = gpuInfoFuture.get();
        Preconditions.checkNotNull(gpuInfo);
        JsonObject deviceInfo = buildDeviceInfo(context, limitAdTrackingEnabled,
            gpuInfo.getRenderer(), gpuInfo.getVendor(), appsflyerId, usageEventsEnabled,
            countryLocationProvider);

        SharedPreferences prefs = context.getSharedPreferences("EventPreferences",
            Context.MODE_PRIVATE);
        // Only emit the device info when it differs from the last stored one
        JsonObject previousDeviceInfo = parser.parse(prefs.getString("DEVICE_INFO", "{}")).getAsJsonObject();
        // The stored default "{}" parses to an empty object that never equals a filled one, so the
        // first call always emits. A change in any field, such as the timezone, the appsflyer id
        // or the last update time, also counts as a difference.
        if (previousDeviceInfo == null || !previousDeviceInfo.equals(deviceInfo)) {
          prefs.edit().putString("DEVICE_INFO", deviceInfo.toString()).apply();
          asyncSubject.onNext(Optional.of(deviceInfo));
        } else {
          asyncSubject.onNext(Optional.empty());
        }
        asyncSubject.onComplete();
      } catch (Exception e) {
        asyncSubject.onError(e);
      } finally {
        executor.shutdown();
      }
    }, executor);

    return asyncSubject.firstOrError();
  }

  public static JsonObject buildDeviceInfo(Context context, Boolean limitAdTrackingEnabled,
      String gpuRenderer, String gpuVendor, String appsflyerId, boolean usageEventsEnabled,
      DeviceCountryLocationProvider countryLocationProvider) {
    JsonObject json = new JsonObject();

    Locale locale = Locale.getDefault();
    // If the provider returns null, toUpperCase throws, and fetchDeviceInfo turns that into an
    // error.
    String countryCode = countryLocationProvider.getCountryCode(context).toUpperCase(locale);
    TimeZone timeZone = TimeZone.getDefault();

    json.addProperty("user_language", locale.getLanguage());
    json.addProperty("country", countryCode);
    json.addProperty("language_used",
        context.getResources().getString(R.string.user_locale));
    json.addProperty("timezone", timeZone.getID());
    json.addProperty("is_limit_ad_tracking", limitAdTrackingEnabled);
    json.addProperty("device_manufacturer", Build.MANUFACTURER);
    json.addProperty("device_model", Build.MODEL);
    json.addProperty("gpu_renderer", gpuRenderer);
    json.addProperty("gpu_vendor", gpuVendor);
    json.addProperty("os_version", Build.VERSION.RELEASE);
    json.addProperty("os_api_level", Build.VERSION.SDK_INT);
    json.addProperty("appsflyer_id", appsflyerId);
    // The value is inverted because the field reports the disabled state, so passing true writes
    // false.
    json.addProperty("usage_events_disabled", !usageEventsEnabled);
    json.addProperty("package_name", "org.example.editor");

    addPackageInfo(context, json);

    return json;
  }

  public static void addPackageInfo(Context context, JsonObject json) {
    PackageManager pm = context.getPackageManager();
    String packageName = context.getPackageName();
    try {
      PackageInfo pi = pm.getPackageInfo(packageName, 0);
      json.addProperty("first_install_time", DateFormatter.formatDate(new Date(pi.firstInstallTime)));
      json.addProperty("last_update_time", DateFormatter.formatDate(new Date(pi.lastUpdateTime)));
    } catch (PackageManager.NameNotFoundException e) {
      Timber.tag("DeviceEventCreator").e(e, "Error getting package info");
    }

    String installer = pm.getInstallerPackageName(packageName);
    json.addProperty("installer_package_name", installer);
  }
}
