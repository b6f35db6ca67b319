/*
 * getInstance builds one provider per process from the application context; its constructor reads
 * the stored id or generates and saves a random UUID, and every later call returns that same
 * parsed value.
 */
package com.dravelin.common.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id of this installation: made on first use and kept in preferences until uninstall. */
public final class InstallationIdProvider {
  private static final String PREFERENCES_NAME = "InstallationId";
  private static final String INSTALLATION_ID_KEY = "InstallationId";

  private static InstallationIdProvider instance;

  private final UUID installationId;

  public static synchronized InstallationIdProvider getInstance(Context context) {
    if (instance == null) {
      instance = new InstallationIdProvider(context.getApplicationContext());
    }
    return instance;
  }

  private InstallationIdProvider(Context context) {
    SharedPreferences preferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    String stored = preferences.getString(INSTALLATION_ID_KEY, null);
    if (stored == null) {
      stored = UUID.randomUUID().toString();
      // apply writes in the background; the id is used from memory at once, so nothing waits for
      // the write.
      preferences.edit().putString(INSTALLATION_ID_KEY, stored).apply();
    }
    installationId = UUID.fromString(stored);
  }

  public UUID getInstallationId() {
    return installationId;
  }
}
