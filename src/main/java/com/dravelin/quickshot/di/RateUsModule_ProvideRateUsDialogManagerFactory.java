/*
 * Resolves a RateUsDialogManager by calling the provide method on a RateUsModule instance it
 * holds, with a Context and an AnalyticsEventManager drawn from providers. Because
 * provideRateUsDialogManager is an instance method, the module object itself must be supplied. For
 * that reason create() constructs a new factory each time instead of returning a shared one.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.edit.RateUsDialogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RateUsModule_ProvideRateUsDialogManagerFactory implements Factory<RateUsDialogManager> {
  /**
   * This is the receiver for the instance provide method. If it is null, get() throws when it
   * dereferences it.
   */
  public final RateUsModule module;

  public final Provider<Context> contextProvider;

  public final Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  public RateUsModule_ProvideRateUsDialogManagerFactory(RateUsModule module,
      Provider<Context> contextProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.analyticsEventManagerProvider = analyticsEventManagerProvider;
  }

  @Override
  public RateUsDialogManager get() {
    // Each call resolves both providers and invokes the module again. This class stores no result
    // of its own.
    return provideRateUsDialogManager(module, contextProvider.get(), analyticsEventManagerProvider.get());
  }

  public static RateUsModule_ProvideRateUsDialogManagerFactory create(RateUsModule module,
      Provider<Context> contextProvider,
      Provider<AnalyticsEventManager> analyticsEventManagerProvider) {
    return new RateUsModule_ProvideRateUsDialogManagerFactory(module, contextProvider, analyticsEventManagerProvider);
  }

  public static RateUsDialogManager provideRateUsDialogManager(RateUsModule instance,
      Context context, AnalyticsEventManager analyticsEventManager) {
    // A null from the module raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRateUsDialogManager(context, analyticsEventManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
