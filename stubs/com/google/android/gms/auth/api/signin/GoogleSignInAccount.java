// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In,
// play-services-auth), which no registry serves: a signed-in Google account, as the sign-in result
// carries it. It is Parcelable so that a sign-in result intent can hold it under EXTRA_ACCOUNT
// (see GoogleSignIn.getSignedInAccountFromIntent).
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class GoogleSignInAccount implements Parcelable {
  /** Key of the account in a sign-in result intent. */
  public static final String EXTRA_ACCOUNT = "googleSignInAccount";

  @Nullable private final String idToken;
  private final boolean expired;

  public GoogleSignInAccount(@Nullable String idToken, boolean expired) {
    this.idToken = idToken;
    this.expired = expired;
  }

  /** The ID token, when the sign-in options asked for one. */
  @Nullable
  public String getIdToken() {
    return idToken;
  }

  public boolean isExpired() {
    return expired;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(idToken);
    dest.writeInt(expired ? 1 : 0);
  }

  public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
    @Override
    public GoogleSignInAccount createFromParcel(Parcel source) {
      return new GoogleSignInAccount(source.readString(), source.readInt() != 0);
    }

    @Override
    public GoogleSignInAccount[] newArray(int size) {
      return new GoogleSignInAccount[size];
    }
  };
}
