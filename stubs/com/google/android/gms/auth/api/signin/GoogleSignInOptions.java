// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google Sign-In,
// play-services-auth), which no registry serves: what a sign-in asks Google for.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInOptions {
  /** The basic profile, nothing more. */
  public static final GoogleSignInOptions DEFAULT_SIGN_IN =
      new GoogleSignInOptions(false, false, null);

  private final boolean email;
  private final boolean id;
  @Nullable private final String idTokenClientId;

  private GoogleSignInOptions(boolean email, boolean id, @Nullable String idTokenClientId) {
    this.email = email;
    this.id = id;
    this.idTokenClientId = idTokenClientId;
  }

  public static final class Builder {
    private boolean email;
    private boolean id;
    @Nullable private String idTokenClientId;

    /** Starts from the given options. */
    public Builder(GoogleSignInOptions options) {
      email = options.email;
      id = options.id;
      idTokenClientId = options.idTokenClientId;
    }

    public Builder requestEmail() {
      email = true;
      return this;
    }

    public Builder requestId() {
      id = true;
      return this;
    }

    /** Asks for an ID token for the server with this OAuth client id. */
    public Builder requestIdToken(String serverClientId) {
      idTokenClientId = serverClientId;
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(email, id, idTokenClientId);
    }
  }
}
