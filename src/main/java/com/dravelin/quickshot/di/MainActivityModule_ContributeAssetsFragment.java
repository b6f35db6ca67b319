/*
 * Declares a Dagger subcomponent whose AndroidInjector injects the fields of an AssetsFragment;
 * its Factory creates one subcomponent per fragment passed to create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.imports.AssetsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeAssetsFragment {
  @Subcomponent
  public interface AssetsFragmentSubcomponent extends AndroidInjector<AssetsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AssetsFragment> {}
  }
}
