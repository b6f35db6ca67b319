/*
 * Supplies the BillingManager by passing the QuickshotApplication from its provider to the module
 * instance's provideBillingManager. That method is an instance method, so the factory keeps the
 * BillingModule it was created with.
 */
package com.dravelin.quickshot.di;

import com.dravelin.common.billing.BillingManager;
import com.dravelin.quickshot.app.QuickshotApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideBillingManagerFactory implements Factory<BillingManager> {
  public final BillingModule module;

  public final Provider<QuickshotApplication> applicationProvider;

  public BillingModule_ProvideBillingManagerFactory(BillingModule module,
      Provider<QuickshotApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BillingManager get() {
    // Runs the full manager construction, including resource reads, on every call; this class
    // caches nothing.
    return provideBillingManager(module, applicationProvider.get());
  }

  public static BillingModule_ProvideBillingManagerFactory create(BillingModule module,
      Provider<QuickshotApplication> applicationProvider) {
    return new BillingModule_ProvideBillingManagerFactory(module, applicationProvider);
  }

  public static BillingManager provideBillingManager(BillingModule instance,
      QuickshotApplication application) {
    // A null manager from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideBillingManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
