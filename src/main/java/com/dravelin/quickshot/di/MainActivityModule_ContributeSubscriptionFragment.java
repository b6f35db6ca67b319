/*
 * Declares a Dagger subcomponent whose AndroidInjector injects the fields of a
 * SubscriptionFragment; its Factory creates one subcomponent for each fragment instance passed to
 * create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.subscription.SubscriptionFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeSubscriptionFragment {
  @Subcomponent
  public interface SubscriptionFragmentSubcomponent extends AndroidInjector<SubscriptionFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SubscriptionFragment> {}
  }
}
