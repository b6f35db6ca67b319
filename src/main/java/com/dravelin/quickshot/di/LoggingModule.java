/*
 * Dagger bindings for logging: a LoggingService built from the QuickshotApplication object and a
 * Timber.Tree built from a Context. Both are @Singleton, so the singleton app component creates
 * each one at most once and hands the same instance to every injection site.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.log.AppCenterLoggingService;
import com.dravelin.quickshot.log.AppCenterTree;
import com.dravelin.quickshot.log.LoggingService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Dagger module for all logging classes.
 */
@Module
public class LoggingModule {
    @Provides
    @Singleton
    public static LoggingService provideLoggingService(QuickshotApplication application) {
        return new AppCenterLoggingService(application);
    }

    @Provides
    @Singleton
    public static Timber.Tree provideLoggingTree(Context context) {
        return new AppCenterTree(context);
    }
}
