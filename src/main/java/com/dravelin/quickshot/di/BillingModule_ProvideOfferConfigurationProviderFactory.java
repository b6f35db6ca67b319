/*
 * Supplies the offer configuration provider from the static BillingModule method, which needs no
 * dependencies. For that reason the factory has no fields, and one shared factory instance serves
 * all callers.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.billing.OfferConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillingModule_ProvideOfferConfigurationProviderFactory implements Factory<OfferConfigurationProvider> {
  @Override
  public OfferConfigurationProvider get() {
    return provideOfferConfigurationProvider();
  }

  public static BillingModule_ProvideOfferConfigurationProviderFactory create() {
    // Returns the holder's single instance instead of allocating one. The holder class is
    // initialized on first access.
    return InstanceHolder.getInstance();
  }

  public static OfferConfigurationProvider provideOfferConfigurationProvider() {
    // Each call still builds a new configuration provider; only the factory itself is shared.
    return Preconditions.checkNotNull(BillingModule.provideOfferConfigurationProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static final class InstanceHolder {
    public static final BillingModule_ProvideOfferConfigurationProviderFactory INSTANCE = new BillingModule_ProvideOfferConfigurationProviderFactory();

    public static BillingModule_ProvideOfferConfigurationProviderFactory getInstance() {
      return INSTANCE;
    }
  }
}
