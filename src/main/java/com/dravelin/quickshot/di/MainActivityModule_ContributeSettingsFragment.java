/*
 * Declares a Dagger subcomponent whose AndroidInjector injects the fields of a SettingsFragment;
 * its Factory creates one subcomponent for each fragment instance it is given.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.settings.SettingsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeSettingsFragment {
  @Subcomponent
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsFragment> {}
  }
}
