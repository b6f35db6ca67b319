/*
 * Receives the chooser's callback once the user picks a share target, turns the chosen component's
 * package into a readable app label and logs a successful media export with it.
 */
package com.dravelin.quickshot.edit.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.android.DaggerBroadcastReceiver;

import javax.inject.Inject;

import timber.log.Timber;

public class ShareResponseReceiver extends DaggerBroadcastReceiver {
  @Inject public AnalyticsEventManager analyticsEventManager;

  @Nullable
  public final String getDestinationName(Context context, String packageName) {
    ApplicationInfo appInfo = null;

    final PackageManager packageManager = context.getPackageManager();
    try {
      // An unknown package is only logged, leaving appInfo null so the raw package name is
      // returned instead of a label.
      appInfo = packageManager.getApplicationInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Timber.w("Cannot infer destination name from package name %s ", packageName);
    }

    return appInfo != null ? packageManager.getApplicationLabel(appInfo).toString() : packageName;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // DaggerBroadcastReceiver's onReceive performs injection, so it must run before
    // analyticsEventManager is used.
    super.onReceive(context, intent);
    final Parcelable componentInfo = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
    final ComponentName component = (ComponentName) componentInfo;
    final String packageName = component.getPackageName();

    String destinationText = getDestinationName(context, packageName);

    analyticsEventManager.logMediaExported(true, destinationText, null);
  }
}
