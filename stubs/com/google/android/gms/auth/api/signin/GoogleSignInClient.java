// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (Google Sign-In,
// play-services-auth), which no registry serves. Google's sign-in screen is not on this device:
// the sign-in intent names Google Play services' sign-in action and package, which nothing here
// answers, so its result comes only from whoever plays one (a test, with an account under
// GoogleSignInAccount.EXTRA_ACCOUNT). Sign-out has nothing to forget and succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
  static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
  static final String SIGN_IN_PACKAGE = "com.google.android.gms";

  private final GoogleSignInOptions options;

  GoogleSignInClient(GoogleSignInOptions options) {
    this.options = options;
  }

  /** The intent to start for a sign-in result. */
  public Intent getSignInIntent() {
    return new Intent(SIGN_IN_ACTION).setPackage(SIGN_IN_PACKAGE);
  }

  /** A task that completes at once, successfully. */
  public Task<Void> signOut() {
    return Tasks.forResult(null);
  }
}
