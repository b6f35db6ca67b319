/*
 * Declares a Dagger subcomponent whose AndroidInjector injects a GalleryFragment's fields; its
 * Factory creates one subcomponent for each fragment given to it.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.imports.GalleryFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeGalleryFragment {
  @Subcomponent
  public interface GalleryFragmentSubcomponent extends AndroidInjector<GalleryFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<GalleryFragment> {}
  }
}
