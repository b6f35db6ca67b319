/*
 * Declares a subcomponent that injects members into SettingsFragment. Its nested
 * AndroidInjector.Factory creates the subcomponent from the fragment instance passed to it.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.settings.SettingsFragment;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module
public abstract class SettingsFragmentModule_BindSettingsFragment {
    @Subcomponent
    public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment>{
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SettingsFragment> {
        }
    }
}
