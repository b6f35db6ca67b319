package com.dravelin.quickshot.di;

import com.dravelin.quickshot.app.QuickshotApplication;

import dagger.Component;
import dagger.android.AndroidInjector;

import javax.inject.Singleton;

/** The main application component. */
@Component
@Singleton
public interface QuickshotAppComponent extends AndroidInjector<QuickshotApplication> {
    /**
     * AndroidInjector factory for QuickshotAppComponent.
     */
    @Component.Factory
    interface Factory extends AndroidInjector.Factory<QuickshotApplication> { }
}
