/*
 * Dagger Factory for TermsAndConditionManager: get() reads a Context and an AnalyticsEventManager
 * from its providers and, together with the held OnboardingModule, calls
 * provideTermsAndConditionManager through the null-checking static proxy.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.onboarding.TermsAndConditionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnboardingModule_ProvidesTermsAndConditionsManagerFactory
    implements Factory<TermsAndConditionManager> {
  public OnboardingModule module;

  public Provider<Context> contextProvider;

  public Provider<AnalyticsEventManager> analyticsEventManagerProvider;

  @Override
  public TermsAndConditionManager get() {
    // The module and both provider fields must be set before this runs, otherwise a
    // NullPointerException is thrown here.
    return proxyProvideTermsAndConditionManager(
        module, contextProvider.get(), analyticsEventManagerProvider.get());
  }

  public static TermsAndConditionManager proxyProvideTermsAndConditionManager(
      OnboardingModule instance, Context context, AnalyticsEventManager analyticsEventManager) {
    return Preconditions.checkNotNull(
        instance.provideTermsAndConditionManager(context, analyticsEventManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
