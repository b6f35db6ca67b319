/*
 * Declares a Dagger subcomponent whose AndroidInjector injects a WhatsNewDialog's fields; its
 * Factory creates one subcomponent for each dialog passed to create.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.whatsNew.WhatsNewDialog;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class MainActivityModule_ContributeWhatsNewDialog {
  @Subcomponent
  public interface WhatsNewDialogSubcomponent extends AndroidInjector<WhatsNewDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WhatsNewDialog> {}
  }
}
