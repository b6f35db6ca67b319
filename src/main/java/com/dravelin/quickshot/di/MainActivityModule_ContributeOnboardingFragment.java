/*
 * Declares a Dagger subcomponent whose AndroidInjector injects the fields of an
 * OnboardingFragment; its Factory creates one subcomponent per fragment passed to create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.onboarding.OnboardingFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeOnboardingFragment {
  @Subcomponent
  public interface OnboardingFragmentSubcomponent extends AndroidInjector<OnboardingFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OnboardingFragment> {}
  }
}
