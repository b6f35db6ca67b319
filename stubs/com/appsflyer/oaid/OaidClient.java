// Stand-in for com.appsflyer.oaid.OaidClient (AppsFlyer's OAID reader), which no registry serves.
// The real client asks the phone maker's device id service for the Open Anonymous Device
// Identifier. Here there is no such service: fetch() answers that there is no id.
package com.appsflyer.oaid;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public class OaidClient {

  /** An OAID and whether the user limited ad tracking (null when unknown). */
  public static class Info {
    private final String id;
    @Nullable private final Boolean lat;

    public Info(String id, @Nullable Boolean lat) {
      this.id = id;
      this.lat = lat;
    }

    public String getId() {
      return id;
    }

    @Nullable
    public Boolean getLat() {
      return lat;
    }
  }

  public OaidClient(Context context, long timeout, TimeUnit unit) {
  }

  /** The device's OAID, or null when the device has none: always null here. */
  @Nullable
  public Info fetch() {
    return null;
  }
}
