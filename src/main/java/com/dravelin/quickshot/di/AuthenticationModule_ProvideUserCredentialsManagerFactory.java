/*
 * Builds the UserCredentialsManager by resolving a Context, a FortressJWTVerifyer and a
 * FortressAuthenticationService and passing them to the static
 * AuthenticationModule.provideUserCredentialsManager, which opens encrypted preferences. get()
 * forwards to the static method of the same name, which holds the null check. The module method
 * takes context, verifier and then service, and the providers are resolved in that same order.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.auth.fortress.FortressAuthenticationService;
import com.dravelin.auth.fortress.FortressJWTVerifyer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideUserCredentialsManagerFactory implements Factory<UserCredentialsManager> {
  public final Provider<Context> contextProvider;

  public final Provider<FortressJWTVerifyer> fortressJwtVerifyerProvider;

  public final Provider<FortressAuthenticationService> fortressAuthenticationServiceProvider;

  public AuthenticationModule_ProvideUserCredentialsManagerFactory(Provider<Context> contextProvider,
      Provider<FortressJWTVerifyer> fortressJwtVerifyerProvider,
      Provider<FortressAuthenticationService> fortressAuthenticationServiceProvider) {
    this.contextProvider = contextProvider;
    this.fortressJwtVerifyerProvider = fortressJwtVerifyerProvider;
    this.fortressAuthenticationServiceProvider = fortressAuthenticationServiceProvider;
  }

  @Override
  public UserCredentialsManager get() {
    // The module method throws RuntimeException if the encrypted storage cannot be opened, and
    // that exception propagates out of get() unchanged.
    return provideUserCredentialsManager(contextProvider.get(), fortressJwtVerifyerProvider.get(), fortressAuthenticationServiceProvider.get());
  }

  /**
   * Keeps the three providers without resolving them, so creating the factory never touches
   * encrypted storage.
   */
  public static AuthenticationModule_ProvideUserCredentialsManagerFactory create(
      Provider<Context> contextProvider,
      Provider<FortressJWTVerifyer> fortressJwtVerifyerProvider,
      Provider<FortressAuthenticationService> fortressAuthenticationServiceProvider) {
    return new AuthenticationModule_ProvideUserCredentialsManagerFactory(contextProvider, fortressJwtVerifyerProvider, fortressAuthenticationServiceProvider);
  }

  public static UserCredentialsManager provideUserCredentialsManager(Context context,
      FortressJWTVerifyer jwtVerifyer, FortressAuthenticationService authenticationService) {
    // A null result fails fast here; storage failures surface earlier as the module's
    // RuntimeException.
    return Preconditions.checkNotNull(AuthenticationModule.provideUserCredentialsManager(context, jwtVerifyer, authenticationService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
