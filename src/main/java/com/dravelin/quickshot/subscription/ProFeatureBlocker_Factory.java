/*
 * Dagger factory for ProFeatureBlocker. Every get call asks both injected providers for their
 * current values and returns a new ProFeatureBlocker built from them, so blockers made at
 * different times may hold different dependencies if the providers return different objects.
 * create only stores the two providers, and newInstance skips them and builds straight from the
 * given objects.
 */
package com.dravelin.quickshot.subscription;

import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProFeatureBlocker_Factory implements Factory<ProFeatureBlocker> {
  public final Provider<IsPremiumUserProvider> premiumUserProvider;

  public final Provider<ProFeaturesConfiguration> proFeaturesConfigurationProvider;

  public ProFeatureBlocker_Factory(Provider<IsPremiumUserProvider> premiumUserProvider,
      Provider<ProFeaturesConfiguration> proFeaturesConfigurationProvider) {
    this.premiumUserProvider = premiumUserProvider;
    this.proFeaturesConfigurationProvider = proFeaturesConfigurationProvider;
  }

  @Override
  public ProFeatureBlocker get() {
    // Resolution happens here rather than in the constructor, so the providers are not consulted
    // until a blocker is actually requested.
    return newInstance(premiumUserProvider.get(), proFeaturesConfigurationProvider.get());
  }

  public static ProFeatureBlocker_Factory create(
      Provider<IsPremiumUserProvider> premiumUserProvider,
      Provider<ProFeaturesConfiguration> proFeaturesConfigurationProvider) {
    return new ProFeatureBlocker_Factory(premiumUserProvider, proFeaturesConfigurationProvider);
  }

  public static ProFeatureBlocker newInstance(IsPremiumUserProvider premiumUserProvider,
      ProFeaturesConfiguration proFeaturesConfiguration) {
    return new ProFeatureBlocker(premiumUserProvider, proFeaturesConfiguration);
  }
}
