package com.dravelin.quickshot.di;

import dagger.Module;

/**
 * Dagger module for the MainActivity subcomponent.
 */
@Module
public abstract class MainActivityModule {
}
