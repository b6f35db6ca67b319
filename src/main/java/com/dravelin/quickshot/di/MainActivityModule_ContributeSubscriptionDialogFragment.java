/*
 * Declares a Dagger subcomponent whose AndroidInjector injects the fields of a
 * SubscriptionDialogFragment; its Factory creates one subcomponent for each dialog fragment
 * instance passed to create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.subscription.SubscriptionDialogFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeSubscriptionDialogFragment {
  @Subcomponent
  public interface SubscriptionDialogFragmentSubcomponent extends AndroidInjector<SubscriptionDialogFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SubscriptionDialogFragment> {}
  }
}
