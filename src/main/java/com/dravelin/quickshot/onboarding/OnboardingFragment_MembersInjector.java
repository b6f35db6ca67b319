package com.dravelin.quickshot.onboarding;

import androidx.lifecycle.ViewModelProvider;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class OnboardingFragment_MembersInjector
    implements MembersInjector<OnboardingFragment> {
  @Override
  public void injectMembers(OnboardingFragment instance) {
    // Each call takes a fresh value from every Provider. The assignments are independent, so their
    // order does not matter.
    injectAnalyticsEventManager(instance, analyticsEventManager.get());
    injectActionButtonsControllerFactory(instance, actionButtonsControllerFactory.get());
    injectTermsAndConditionManager(instance, termsAndConditionManager.get());
    injectViewModelFactory(instance, viewModelFactory.get());
  }

  private final Provider<AnalyticsEventManager> analyticsEventManager;

  private final Provider<OnboardingFragment.OnboardingActionButtonsControllerFactory>
      actionButtonsControllerFactory;

  private final Provider<TermsAndConditionManager> termsAndConditionManager;

  private final Provider<ViewModelProvider.Factory> viewModelFactory;

  /**
   * Providers are only stored here; nothing is fetched until injectMembers runs.
   */
  public OnboardingFragment_MembersInjector(
      Provider<AnalyticsEventManager> analyticsEventManager,
      Provider<OnboardingFragment.OnboardingActionButtonsControllerFactory>
          actionButtonsControllerFactory,
      Provider<TermsAndConditionManager> termsAndConditionManager,
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    this.analyticsEventManager = analyticsEventManager;
    this.actionButtonsControllerFactory = actionButtonsControllerFactory;
    this.termsAndConditionManager = termsAndConditionManager;
    this.viewModelFactory = viewModelFactory;
  }

  /**
   * The signature string names the target field and must be kept in step if that field is renamed.
   */
  @InjectedFieldSignature(
      "com.dravelin.quickshot.onboarding.OnboardingFragment.analyticsEventManager")
  public static void injectAnalyticsEventManager(
      OnboardingFragment instance, AnalyticsEventManager analyticsEventManager) {
    instance.analyticsEventManager = analyticsEventManager;
  }

  @InjectedFieldSignature(
      "com.dravelin.quickshot.onboarding.OnboardingFragment.actionButtonsControllerFactory")
  public static void injectActionButtonsControllerFactory(
      OnboardingFragment instance,
      OnboardingFragment.OnboardingActionButtonsControllerFactory actionButtonsControllerFactory) {
    instance.actionButtonsControllerFactory = actionButtonsControllerFactory;
  }

  @InjectedFieldSignature(
      "com.dravelin.quickshot.onboarding.OnboardingFragment.termsAndConditionManager")
  public static void injectTermsAndConditionManager(
      OnboardingFragment instance, TermsAndConditionManager termsAndConditionManager) {
    instance.termsAndConditionManager = termsAndConditionManager;
  }

  @InjectedFieldSignature(
      "com.dravelin.quickshot.onboarding.OnboardingFragment.viewModelFactory")
  public static void injectViewModelFactory(
      OnboardingFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
