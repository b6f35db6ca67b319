/*
 * Dagger Factory for the onboarding action-button controller factory: get() passes the held module
 * instance and a UserCredentialsManager from its provider to the static proxy, which calls the
 * module's instance method and rejects a null result.
 */
package com.dravelin.quickshot.di;

import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.quickshot.onboarding.OnboardingFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnboardingModule_ProvidesOnboardingActionButtonsControllerFactoryFactory
    implements Factory<OnboardingFragment.OnboardingActionButtonsControllerFactory> {
  public OnboardingModule module;

  public Provider<UserCredentialsManager> userCredentialsManagerProvider;

  @Override
  public OnboardingFragment.OnboardingActionButtonsControllerFactory get() {
    // Both fields must be assigned before get() is called, or this line throws
    // NullPointerException.
    return proxyProvideOnboardingActionButtonsControllerFactory(
        module, userCredentialsManagerProvider.get());
  }

  public static OnboardingFragment.OnboardingActionButtonsControllerFactory
      proxyProvideOnboardingActionButtonsControllerFactory(
          OnboardingModule instance, UserCredentialsManager userCredentialsManager) {
    return Preconditions.checkNotNull(
        instance.provideOnboardingActionButtonsControllerFactory(userCredentialsManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
