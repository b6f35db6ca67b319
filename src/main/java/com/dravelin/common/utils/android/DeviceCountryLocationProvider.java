package com.dravelin.common.utils.android;

import android.content.Context;

/** The country the device is in, as an ISO 3166 alpha-2 code. */
public interface DeviceCountryLocationProvider {
  String getCountryCode(Context context);
}
