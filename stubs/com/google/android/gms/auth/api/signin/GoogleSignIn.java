// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google Sign-In,
// play-services-auth), which no registry serves. No account is ever signed in on this device; a
// sign-in result intent gives the account it holds under GoogleSignInAccount.EXTRA_ACCOUNT, and
// without one the sign-in failed (status SIGN_IN_FAILED).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

  private GoogleSignIn() {
  }

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  /** The account signed in before, if any: none here. */
  @Nullable
  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return null;
  }

  /** The account in a sign-in result, or an ApiException with SIGN_IN_FAILED. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
    GoogleSignInAccount account =
        data == null ? null : data.getParcelableExtra(GoogleSignInAccount.EXTRA_ACCOUNT);
    if (account == null) {
      return Tasks.forException(
          new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));
    }
    return Tasks.forResult(account);
  }
}
