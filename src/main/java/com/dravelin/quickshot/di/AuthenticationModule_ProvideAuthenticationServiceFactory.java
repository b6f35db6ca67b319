/*
 * Builds the authentication service from three providers (Context, AnalyticsEventManager and
 * FortressJWTVerifyer) by calling the static AuthenticationModule.provideAuthenticationService.
 * get() resolves each provider once per call and forwards to the static method of the same name,
 * which performs the only null check. The verifier comes from its own provider, so the service
 * uses whichever verifier instance that provider returns.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.auth.fortress.FortressAuthenticationService;
import com.dravelin.auth.fortress.FortressJWTVerifyer;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideAuthenticationServiceFactory implements Factory<FortressAuthenticationService> {
  public final Provider<Context> contextProvider;

  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public final Provider<FortressJWTVerifyer> fortressJwtVerifyerProvider;

  public AuthenticationModule_ProvideAuthenticationServiceFactory(Provider<Context> contextProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<FortressJWTVerifyer> fortressJwtVerifyerProvider) {
    this.contextProvider = contextProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
    this.fortressJwtVerifyerProvider = fortressJwtVerifyerProvider;
  }

  @Override
  public FortressAuthenticationService get() {
    // Providers are resolved left to right: context, analytics manager, verifier. A provider that
    // throws stops construction before the module method runs.
    return provideAuthenticationService(contextProvider.get(), analyticsEventManagerProvider.get(), fortressJwtVerifyerProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public static AuthenticationModule_ProvideAuthenticationServiceFactory create(
      Provider<Context> contextProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider,
      Provider<FortressJWTVerifyer> fortressJwtVerifyerProvider) {
    return new AuthenticationModule_ProvideAuthenticationServiceFactory(contextProvider, analyticsEventManagerProvider, fortressJwtVerifyerProvider);
  }

  public static FortressAuthenticationService provideAuthenticationService(Context context,
      AnalyticsEventManager analyticsEventManager, FortressJWTVerifyer jwtVerifyer) {
    // A null result from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(AuthenticationModule.provideAuthenticationService(context, analyticsEventManager, jwtVerifyer), "Cannot return null from a non-@Nullable @Provides method");
  }
}
