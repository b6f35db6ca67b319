package com.dravelin.common.utils.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * The country of the SIM card, else of the mobile network, else of the device's locale (lower
 * case; empty when none is known).
 */
public class DeviceCountryLocationProviderImpl implements DeviceCountryLocationProvider {
  @Override
  public String getCountryCode(Context context) {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (telephonyManager != null) {
      String simCountry = telephonyManager.getSimCountryIso();
      if (simCountry != null && simCountry.length() == 2) {
        return simCountry.toLowerCase(Locale.US);
      }
      // The network's country is only reliable on GSM-like networks.
      if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
        String networkCountry = telephonyManager.getNetworkCountryIso();
        if (networkCountry != null && networkCountry.length() == 2) {
          return networkCountry.toLowerCase(Locale.US);
        }
      }
    }
    return Locale.getDefault().getCountry().toLowerCase(Locale.US);
  }
}
