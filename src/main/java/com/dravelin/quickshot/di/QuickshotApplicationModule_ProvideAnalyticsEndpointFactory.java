/*
 * Dagger Factory for the analytics endpoint list: get() takes a Context from its provider and
 * calls QuickshotApplicationModule.provideAnalyticsEndpoints through the static proxy, which
 * throws if the list is null.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.analytics.AnalyticsEndpoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickshotApplicationModule_ProvideAnalyticsEndpointFactory
    implements Factory<ImmutableList<AnalyticsEndpoint>> {
  public final Provider<Context> contextProvider;

  public QuickshotApplicationModule_ProvideAnalyticsEndpointFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImmutableList<AnalyticsEndpoint> get() {
    // The binding is unscoped, so each call builds a new list holding a new KinesisEndpoint.
    return proxyProvideAnalyticsEndpoints(contextProvider.get());
  }

  public static QuickshotApplicationModule_ProvideAnalyticsEndpointFactory create(
      Provider<Context> contextProvider) {
    return new QuickshotApplicationModule_ProvideAnalyticsEndpointFactory(contextProvider);
  }

  public static ImmutableList<AnalyticsEndpoint> proxyProvideAnalyticsEndpoints(Context context) {
    // The NullPointerException with this message enforces the non-@Nullable return of the module
    // method.
    return Preconditions.checkNotNull(
        QuickshotApplicationModule.provideAnalyticsEndpoints(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
