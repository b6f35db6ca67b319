// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes (Google Sign-In,
// play-services-auth), which no registry serves: the sign-in status codes beyond the common ones.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class GoogleSignInStatusCodes extends CommonStatusCodes {
  public static final int SIGN_IN_FAILED = 12500;
  public static final int SIGN_IN_CANCELLED = 12501;
  public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;

  private GoogleSignInStatusCodes() {
  }

  /** The code's name, for the sign-in codes and the common ones. */
  public static String getStatusCodeString(int statusCode) {
    switch (statusCode) {
      case SIGN_IN_FAILED:
        return "SIGN_IN_FAILED";
      case SIGN_IN_CANCELLED:
        return "SIGN_IN_CANCELLED";
      case SIGN_IN_CURRENTLY_IN_PROGRESS:
        return "SIGN_IN_CURRENTLY_IN_PROGRESS";
      default:
        return CommonStatusCodes.getStatusCodeString(statusCode);
    }
  }
}
