/*
 * Supplies an AdvertisingIdProvider by taking a Context from its provider and passing it to the
 * module's provideAdvertisingIdProvider method. The instance path (get) and the static path
 * (provideAdvertisingIdProvider) end in the same call, so both apply the same null check.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.log.utils.AdvertisingIdProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdvertisingIdProviderModule_ProvideAdvertisingIdProviderFactory implements Factory<AdvertisingIdProvider> {
  public final AdvertisingIdProviderModule module;

  public final Provider<Context> contextProvider;

  public AdvertisingIdProviderModule_ProvideAdvertisingIdProviderFactory(
      AdvertisingIdProviderModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AdvertisingIdProvider get() {
    // Resolves the Context and builds a fresh result on each call; this class keeps no cached
    // instance.
    return provideAdvertisingIdProvider(module, contextProvider.get());
  }

  public static AdvertisingIdProviderModule_ProvideAdvertisingIdProviderFactory create(
      AdvertisingIdProviderModule module, Provider<Context> contextProvider) {
    return new AdvertisingIdProviderModule_ProvideAdvertisingIdProviderFactory(module, contextProvider);
  }

  public static AdvertisingIdProvider provideAdvertisingIdProvider(AdvertisingIdProviderModule instance,
      Context context) {
    // If the module method returns null, this raises NullPointerException with this message
    // instead of handing null to the caller.
    return Preconditions.checkNotNull(instance.provideAdvertisingIdProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
