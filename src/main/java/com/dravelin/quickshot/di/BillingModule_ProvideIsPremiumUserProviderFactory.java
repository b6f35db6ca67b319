/*
 * Builds the premium-status provider by resolving a BillingManager, a UserCredentialsManager and a
 * Context, then passing them with the stored BillingModule to its provideIsPremiumUserProvider
 * method. get() and the static method of the same name end in one null-checked call. The argument
 * order must match the module method: billing manager, credentials manager, context.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.billing.BillingManager;
import com.dravelin.quickshot.billing.IsPremiumUserProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BillingModule_ProvideIsPremiumUserProviderFactory implements Factory<IsPremiumUserProvider> {
  public final BillingModule module;

  public final Provider<BillingManager> billingManagerProvider;

  public final Provider<UserCredentialsManager> userCredentialsManagerProvider;

  public final Provider<Context> contextProvider;

  public BillingModule_ProvideIsPremiumUserProviderFactory(BillingModule module,
      Provider<BillingManager> billingManagerProvider,
      Provider<UserCredentialsManager> userCredentialsManagerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.billingManagerProvider = billingManagerProvider;
    this.userCredentialsManagerProvider = userCredentialsManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public IsPremiumUserProvider get() {
    // All three providers, including the Context provider, are called on each get() before the
    // module method runs.
    return provideIsPremiumUserProvider(module, billingManagerProvider.get(), userCredentialsManagerProvider.get(), contextProvider.get());
  }

  /**
   * Wraps the module and providers without calling any of them.
   */
  public static BillingModule_ProvideIsPremiumUserProviderFactory create(BillingModule module,
      Provider<BillingManager> billingManagerProvider,
      Provider<UserCredentialsManager> userCredentialsManagerProvider,
      Provider<Context> contextProvider) {
    return new BillingModule_ProvideIsPremiumUserProviderFactory(module, billingManagerProvider, userCredentialsManagerProvider, contextProvider);
  }

  public static IsPremiumUserProvider provideIsPremiumUserProvider(BillingModule instance,
      BillingManager billingManager, UserCredentialsManager userCredentialsManager,
      Context context) {
    // A null provider from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideIsPremiumUserProvider(billingManager, userCredentialsManager, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
