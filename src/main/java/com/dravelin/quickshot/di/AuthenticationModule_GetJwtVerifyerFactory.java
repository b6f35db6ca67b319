/*
 * Supplies the JWT verifier by passing a Context from its provider to the static
 * AuthenticationModule.provideJwtVerifyer, so no module instance is needed. Both get() and the
 * static getJwtVerifyer end in the same null-checked call.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.auth.fortress.FortressJWTVerifyer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_GetJwtVerifyerFactory implements Factory<FortressJWTVerifyer> {
  public final Provider<Context> contextProvider;

  public AuthenticationModule_GetJwtVerifyerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FortressJWTVerifyer get() {
    // Builds a new verifier on every call; this class does not cache the result.
    return getJwtVerifyer(contextProvider.get());
  }

  public static AuthenticationModule_GetJwtVerifyerFactory create(
      Provider<Context> contextProvider) {
    return new AuthenticationModule_GetJwtVerifyerFactory(contextProvider);
  }

  public static FortressJWTVerifyer getJwtVerifyer(Context context) {
    // A null verifier from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(AuthenticationModule.provideJwtVerifyer(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
