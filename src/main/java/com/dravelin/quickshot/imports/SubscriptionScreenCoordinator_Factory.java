/*
 * Dagger factory for SubscriptionScreenCoordinator: create stores the premium status provider, and
 * each get call asks that provider for a value and builds a coordinator through newInstance. The
 * coordinator has no injected fields, so the constructor alone completes it.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.quickshot.billing.IsPremiumUserProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionScreenCoordinator_Factory implements Factory<SubscriptionScreenCoordinator> {
  public final Provider<IsPremiumUserProvider> isPremiumUserProviderProvider;

  public SubscriptionScreenCoordinator_Factory(
      Provider<IsPremiumUserProvider> isPremiumUserProviderProvider) {
    this.isPremiumUserProviderProvider = isPremiumUserProviderProvider;
  }

  @Override
  public SubscriptionScreenCoordinator get() {
    // Builds a new coordinator on every call.
    return newInstance(isPremiumUserProviderProvider.get());
  }

  public static SubscriptionScreenCoordinator_Factory create(
      Provider<IsPremiumUserProvider> isPremiumUserProviderProvider) {
    return new SubscriptionScreenCoordinator_Factory(isPremiumUserProviderProvider);
  }

  public static SubscriptionScreenCoordinator newInstance(
      IsPremiumUserProvider isPremiumUserProvider) {
    return new SubscriptionScreenCoordinator(isPremiumUserProvider);
  }
}
