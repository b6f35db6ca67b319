package com.dravelin.quickshot.di;

import android.content.Context;

import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogConfigProvider;
import com.dravelin.quickshot.edit.newFeatures.NewFeaturesDialogManager;
import com.dravelin.quickshot.utils.appUsage.AppUsageTacker;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

/** Dagger module for the what's-new dialog shown in the editor. */
@Module
public abstract class WhatsNewModule {

    /** A release build spaces what's-new dialogs at least one day apart. */
    public static final long NEW_FEATURES_DIALOG_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(1);

    @Provides
    public static NewFeaturesDialogManager providesNewFeaturesDialogManager(
            Context context,
            AppUsageTacker tracker,
            NewFeaturesDialogConfigProvider dialogConfigProvider) {
        return new NewFeaturesDialogManager(
                tracker, dialogConfigProvider.getConfigs(), NEW_FEATURES_DIALOG_INTERVAL_MILLIS);
    }
}
