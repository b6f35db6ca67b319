/*
 * get() takes the IsPremiumUserProvider from the stored provider and passes it to newInstance,
 * which calls the navigator's injecting constructor directly.
 */
package com.dravelin.quickshot.subscription;

import com.dravelin.quickshot.billing.IsPremiumUserProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionNavigator_Factory implements Factory<SubscriptionNavigator> {
  public Provider<IsPremiumUserProvider> providerOfPremiumUserProvider;

  @Override
  public SubscriptionNavigator get() {
    return newInstance(providerOfPremiumUserProvider.get());
  }

  public static SubscriptionNavigator newInstance(IsPremiumUserProvider premiumUserProvider) {
    return new SubscriptionNavigator(premiumUserProvider);
  }
}
