/*
 * Supplies the offer repository by calling provideOfferRepository on the stored BillingModule,
 * with no other dependencies.
 */
package com.dravelin.quickshot.di;

import com.dravelin.common.billing.OfferRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BillingModule_ProvideOfferRepositoryFactory implements Factory<OfferRepository> {
  public final BillingModule module;

  public BillingModule_ProvideOfferRepositoryFactory(BillingModule module) {
    this.module = module;
  }

  @Override
  public OfferRepository get() {
    return provideOfferRepository(module);
  }

  public static BillingModule_ProvideOfferRepositoryFactory create(BillingModule module) {
    return new BillingModule_ProvideOfferRepositoryFactory(module);
  }

  public static OfferRepository provideOfferRepository(BillingModule instance) {
    // The module returns a shared INSTANCE, so repeated calls yield the same object; the null
    // check still guards against a null return.
    return Preconditions.checkNotNull(instance.provideOfferRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
