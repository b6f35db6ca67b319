/*
 * Dagger factory for OfferUiDetailsProvider. get builds a new provider from whatever Context the
 * injected Provider returns at that moment, create wraps such a Provider, and newInstance builds
 * one directly from a Context.
 */
package com.dravelin.quickshot.subscription;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfferUiDetailsProvider_Factory implements Factory<OfferUiDetailsProvider> {
  public final Provider<Context> contextProvider;

  public OfferUiDetailsProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OfferUiDetailsProvider get() {
    return newInstance(contextProvider.get());
  }

  public static OfferUiDetailsProvider_Factory create(Provider<Context> contextProvider) {
    return new OfferUiDetailsProvider_Factory(contextProvider);
  }

  public static OfferUiDetailsProvider newInstance(Context context) {
    return new OfferUiDetailsProvider(context);
  }
}
