/*
 * Dependency-injection factory for QuickshotIdsProvider. It holds a provider of
 * AdvertisingIdProvider rather than an instance of it.
 */
package com.dravelin.quickshot.analytics;

import com.dravelin.quickshot.log.utils.AdvertisingIdProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class QuickshotIdsProvider_Factory implements Factory<QuickshotIdsProvider> {
  public final Provider<AdvertisingIdProvider> advertisingIdProvider;

  public QuickshotIdsProvider_Factory(Provider<AdvertisingIdProvider> advertisingIdProvider) {
    this.advertisingIdProvider = advertisingIdProvider;
  }

  @Override
  public QuickshotIdsProvider get() {
    // The dependency is requested from its provider on every get, so each call builds a new
    // QuickshotIdsProvider from whatever that provider returns.
    return newInstance(advertisingIdProvider.get());
  }

  public static QuickshotIdsProvider_Factory createFactory(
      Provider<AdvertisingIdProvider> advertisingIdProvider) {
    return new QuickshotIdsProvider_Factory(advertisingIdProvider);
  }

  public static QuickshotIdsProvider newInstance(AdvertisingIdProvider advertisingIdProvider) {
    return new QuickshotIdsProvider(advertisingIdProvider);
  }
}
