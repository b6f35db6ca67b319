/*
 * Declares a Dagger subcomponent whose AndroidInjector injects an ImportFragment's fields; its
 * Factory creates one subcomponent for each fragment instance it receives.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.imports.ImportFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeImportFragment {
  @Subcomponent
  public interface ImportFragmentSubcomponent extends AndroidInjector<ImportFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ImportFragment> {}
  }
}
