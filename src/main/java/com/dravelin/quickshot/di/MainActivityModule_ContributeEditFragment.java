/*
 * Declares a Dagger subcomponent whose AndroidInjector fills the injected fields of an
 * EditFragment; its Factory builds one per fragment instance.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.edit.EditFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeEditFragment {
  @Subcomponent
  public interface EditFragmentSubcomponent extends AndroidInjector<EditFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditFragment> {}
  }
}
