/*
 * Declares how the graph obtains a RateUsDialogManager. The @Singleton scope ties a single
 * instance to the component, and that instance is an anonymous subclass built on first request.
 */
package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.edit.RateUsDialogManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RateUsModule {
    @Provides
    @Singleton
    public RateUsDialogManager provideRateUsDialogManager(Context context, AnalyticsEventManager analytics) {
        return new RateUsDialogManager(){};
    }
}
