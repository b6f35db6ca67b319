/*
 * Supplies a SignInHandler by taking a UserCredentialsManager from its provider and passing it to
 * the static AuthenticationModule.provideSignInHandler, which returns a ChinaSignInHandler
 * wrapping that manager.
 */
package com.dravelin.quickshot.di;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.quickshot.auth.SignInHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideSignInHandlerFactory implements Factory<SignInHandler> {
  public final Provider<UserCredentialsManager> userCredentialsManagerProvider;

  public AuthenticationModule_ProvideSignInHandlerFactory(
      Provider<UserCredentialsManager> userCredentialsManagerProvider) {
    this.userCredentialsManagerProvider = userCredentialsManagerProvider;
  }

  @Override
  public SignInHandler get() {
    // Each call yields a new handler; only the credentials manager it wraps can be shared,
    // depending on what its provider returns.
    return provideSignInHandler(userCredentialsManagerProvider.get());
  }

  public static AuthenticationModule_ProvideSignInHandlerFactory create(
      Provider<UserCredentialsManager> userCredentialsManagerProvider) {
    return new AuthenticationModule_ProvideSignInHandlerFactory(userCredentialsManagerProvider);
  }

  public static SignInHandler provideSignInHandler(UserCredentialsManager userCredentialsManager) {
    // Any null return from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(AuthenticationModule.provideSignInHandler(userCredentialsManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
