package com.dravelin.common.utils.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Intents to other apps: a browser, the store page, the app's system settings. */
public final class IntentUtils {
  private IntentUtils() {}

  /** Opens the URL in the user's browser; works from any context. */
  public static void openUrl(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /** Opens the app's page in the store app, or on the store's web site when there is none. */
  public static void openRateAppPage(Context context) {
    String packageName = context.getPackageName();
    Intent storeIntent =
        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      context.startActivity(storeIntent);
    } catch (ActivityNotFoundException e) {
      openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }
  }

  public static boolean isIntentResolvable(Context context, Intent intent) {
    return intent.resolveActivity(context.getPackageManager()) != null;
  }

  /** The system settings screen of this app (e.g. to grant a permission the user denied). */
  public static Intent createAppSettingsIntent(Context context) {
    return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.fromParts("package", context.getPackageName(), null));
  }
}
