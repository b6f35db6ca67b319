package com.dravelin.common.utils.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/** Set-up shared by the app's activities. */
public final class ActivityUtils {
  private ActivityUtils() {}

  /** The app's screens are laid out for portrait; keeps the activity in it. */
  public static void configureActivity(Activity activity) {
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
}
