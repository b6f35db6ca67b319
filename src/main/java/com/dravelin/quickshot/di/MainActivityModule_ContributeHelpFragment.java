/*
 * Declares a Dagger subcomponent whose AndroidInjector injects the fields of a HelpFragment; its
 * Factory creates one subcomponent per fragment passed to create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.help.view.HelpFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeHelpFragment {
  @Subcomponent
  public interface HelpFragmentSubcomponent extends AndroidInjector<HelpFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HelpFragment> {}
  }
}
