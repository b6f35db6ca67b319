/*
 * Forwards Timber log calls to AppCenter once AppCenterLoggingService has set its static started
 * flag. Each message then becomes an analytics event, and a throwable logged at ERROR or above is
 * also sent as a tracked error tagged with the installation id, which is read again on every call.
 */
package com.dravelin.quickshot.log;

import android.content.Context;
import android.util.Log;

import com.dravelin.common.analytics.InstallationIdProvider;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public class AppCenterTree extends Timber.Tree {
  public Context context;

  public AppCenterTree(Context context) {
    this.context = context;
  }

  @Override
  public void log(int priority, @Nullable String nullableTag, @NotNull String message, @Nullable Throwable t) {
    // Lines logged before start are dropped, not buffered.
    if (!AppCenterLoggingService.started) {
      return;
    }
    Analytics.trackEvent(message);

    String userId = InstallationIdProvider.getInstance(context).getInstallationId().toString();

    if (t != null && priority >= Log.ERROR) {
      Crashes.trackError(t, new HashMap<String, String>() {{
        put("InstallationId", userId);
      }}, null);
    }
  }
}
