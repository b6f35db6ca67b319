package com.dravelin.quickshot.log;

import android.util.Log;

import com.dravelin.common.analytics.InstallationIdProvider;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.utils.GLESUtilsV2;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.CustomProperties;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

public class AppCenterLoggingService implements LoggingService {
  public final QuickshotApplication application;
  public static CustomProperties enabledProperties = new CustomProperties();
  public static CustomProperties disabledProperties = new CustomProperties();
  /**
   * AppCenterTree reads this flag and drops log lines until start() has run.
   */
  public static boolean started = false;

  public AppCenterLoggingService(QuickshotApplication application) {
    this.application = application;
  }

  /**
   * Disabling switches crash and analytics reporting off and applies disabledProperties, which
   * nothing here fills. Enabling reads the installation id each time and both stores it as a
   * custom property and passes it to AppCenter.setUserId.
   */
  @Override
  public void setEnabled(boolean enabled) {
    AppCenter.setLogLevel(Log.VERBOSE);
    Crashes.notifyUserConfirmation(Log.VERBOSE);
    if (enabled) {
      Crashes.setEnabled(true);
      Analytics.setEnabled(true);

      String userId = InstallationIdProvider.getInstance(application).getInstallationId().toString();
      enabledProperties.set("InstallationId", userId);
      AppCenter.setUserId(userId);
      AppCenter.setCustomProperties(enabledProperties);
      return;
    }

    Crashes.setEnabled(false);
    Analytics.setEnabled(false);
    AppCenter.setCustomProperties(disabledProperties);
  }

  @Override
  public void close() {
    // Nothing to release.
  }

  @Override
  public void start() {
    // The flag is set only after AppCenter.start returns, so the tree never forwards to an
    // unstarted SDK.
    AppCenter.start(application, GLESUtilsV2.ac(), Crashes.class, Analytics.class);
    started = true;
  }
}
