/*
 * Binds MainMenuLoginViewController to a new ChinaMainMenuLoginViewController, built again on
 * every request because the static @Provides method has no scope.
 */
package com.dravelin.quickshot.di;

import com.dravelin.quickshot.imports.ChinaMainMenuLoginViewController;
import com.dravelin.quickshot.imports.MainMenuLoginViewController;

import dagger.Module;
import dagger.Provides;

@Module
public class MainMenuLoginModule {
    @Provides
    public static MainMenuLoginViewController provideMainMenuLoginViewController() {
        return new ChinaMainMenuLoginViewController();
    }
}
