/*
 * Declares a subcomponent whose only role is to inject members into SettingsActivity. Its nested
 * Factory, an AndroidInjector.Factory, creates that subcomponent from the given activity instance.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.settings.SettingsActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SettingsActivityModule_BindSettingsActivity {
    @Subcomponent
    public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity>{
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingsActivity> {
        }
    }
}
