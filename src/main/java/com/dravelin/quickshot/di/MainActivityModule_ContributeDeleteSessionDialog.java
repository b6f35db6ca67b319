/*
 * Declares a Dagger subcomponent and its factory that inject DeleteSessionDialog through
 * dagger.android's AndroidInjector.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.imports.DeleteSessionDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeDeleteSessionDialog {
  @Subcomponent
  public interface DeleteSessionDialogSubcomponent extends AndroidInjector<DeleteSessionDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeleteSessionDialog> {}
  }
}
