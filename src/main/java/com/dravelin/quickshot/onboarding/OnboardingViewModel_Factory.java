package com.dravelin.quickshot.onboarding;

import com.dravelin.quickshot.auth.SignInHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  public final Provider<SignInHandler> signInHandlerProvider;

  public OnboardingViewModel_Factory(Provider<SignInHandler> signInHandlerProvider) {
    this.signInHandlerProvider = signInHandlerProvider;
  }

  @Override
  public OnboardingViewModel get() {
    return newInstance(signInHandlerProvider.get());
  }

  /**
   * Only wraps the provider; nothing is resolved yet.
   */
  public static OnboardingViewModel_Factory create(
      Provider<SignInHandler> signInHandlerProvider) {
    return new OnboardingViewModel_Factory(signInHandlerProvider);
  }

  public static OnboardingViewModel newInstance(SignInHandler signInHandler) {
    return new OnboardingViewModel(signInHandler);
  }
}
