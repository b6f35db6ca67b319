/*
 * An empty Dagger module with no bindings, so including it adds nothing to the graph.
 */
package com.dravelin.quickshot.di;

import dagger.Module;

@Module
public abstract class SettingsFragmentModule {
}
