/*
 * Builds the common JSON body for analytics events. The constructor validates and stores the
 * device identifiers, the version data and a timer. Each buildEventJson call then adds a fresh
 * ULID event id, the current device time and the timer's two durations to those fixed values.
 */
package com.dravelin.quickshot.analytics;

import com.google.common.base.Preconditions;
import com.google.gson.JsonObject;
import com.dravelin.common.analytics.DateFormatter;
import com.dravelin.common.analytics.timer.PausableTimer;
import com.dravelin.common.utils.ULID;
import com.dravelin.quickshot.log.utils.AdvertisingIdData;

import java.util.Calendar;
import java.util.Optional;

public class BaseEventDataCreator {
  public final PausableTimer timer;
  public final Optional<AdvertisingIdData> advertisingId;
  public final String androidId;
  public final String appVersion;
  public final String installationId;
  public final int versionCode;

  public BaseEventDataCreator(
      PausableTimer timer,
      String installationId,
      Optional<AdvertisingIdData> advertisingId,
      String androidId,
      int versionCode,
      String appVersion) {
    Preconditions.checkNotNull(timer);
    Preconditions.checkNotNull(appVersion);
    Preconditions.checkNotNull(installationId);
    // At least one identifier must exist, and advertisingId itself must be non-null or isPresent
    // throws. This lets the else branch below always write a non-null android_id.
    Preconditions.checkArgument(androidId != null || advertisingId.isPresent());

    this.timer = timer;
    this.installationId = installationId;
    this.advertisingId = advertisingId;
    this.androidId = androidId;
    this.versionCode = versionCode;
    this.appVersion = appVersion;
  }

  public JsonObject buildEventJson() {
    JsonObject json = new JsonObject();
    json.addProperty("event_id", ULID.generate().toString());
    json.addProperty("device_timestamp", currentTimestamp());
    // Both durations are divided by 1000.0, so a reading of 2500 is written as 2.5.
    json.addProperty("app_total_run_time", timer.getTotalDuration() / 1000.0);
    json.addProperty("app_foreground_time", timer.getLastDuration() / 1000.0);
    json.addProperty("installation_id", installationId);

    // Both keys are always written, and the one not chosen becomes JSON null. A present
    // advertising id wins, so android_id is null even when it is known.
    if (advertisingId.isPresent()) {
      json.addProperty("advertising_id", advertisingId.get().getAdvertisingId());
      json.add("android_id", null);
    } else {
      json.add("advertising_id", null);
      json.addProperty("android_id", androidId);
    }

    json.addProperty("version_code", versionCode);
    json.addProperty("app_version", appVersion);

    return json;
  }

  public final String currentTimestamp() {
    return DateFormatter.formatTimestamp(Calendar.getInstance().getTime());
  }
}
