/*
 * get() resolves the credentials manager from the public provider field, which must be assigned
 * first, and passes it to newInstance, which builds a new ChinaSignInHandler on each call.
 */
package com.dravelin.quickshot.auth;

import com.dravelin.auth.UserCredentialsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChinaSignInHandler_Factory implements Factory<ChinaSignInHandler> {
  public Provider<UserCredentialsManager> userCredentialsManagerProvider;

  @Override
  public ChinaSignInHandler get() {
    return newInstance(userCredentialsManagerProvider.get());
  }

  public static ChinaSignInHandler newInstance(
      UserCredentialsManager userCredentialsManager) {
    return new ChinaSignInHandler(userCredentialsManager);
  }
}
