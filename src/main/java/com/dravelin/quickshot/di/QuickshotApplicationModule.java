/*
 * App-wide Dagger bindings: device country lookup, the pro-features configuration, the usage-id
 * manager, the analytics endpoint list and the experiments manager. Every method is static, and
 * only the usage-id manager is @Singleton, so each other binding runs again on every request.
 */
package com.dravelin.quickshot.di;

import android.content.Context;
import android.content.res.Resources;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.analytics.AnalyticsEndpoint;
import com.dravelin.common.analytics.KinesisEndpoint;
import com.dravelin.common.analytics.UsageIdsManager;
import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.common.utils.android.DeviceCountryLocationProvider;
import com.dravelin.common.utils.android.DeviceCountryLocationProviderImpl;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.experiments.ExperimentsEventListener;
import com.dravelin.quickshot.experiments.QuickshotExperiments;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.utils.appUsage.NewAppSessionIdListener;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import timber.log.Timber;

/** Dagger module for the entire application. */
@Module
public abstract class QuickshotApplicationModule {

    @Provides
    public static DeviceCountryLocationProvider provideDeviceCountryLocationProvider() {
        return new DeviceCountryLocationProviderImpl();
    }

    @Provides
    public static ProFeaturesConfiguration provideProFeaturesConfiguration() {
        // Returns whatever the static field currently holds, so every request shares that one
        // object even though the binding is unscoped.
        return ProFeaturesConfiguration.defaultConfiguration;
    }

    @Provides
    @Singleton
    public static UsageIdsManager provideUsageIdsManager(NewAppSessionIdListener newAppSessionIdListener) {
        // The binding is met by the app's own UsageIdsManager class, written with its full name
        // because its simple name clashes with the imported UsageIdsManager type; the literal 900
        // and the listener go to its constructor.
        return new com.dravelin.quickshot.utils.appUsage.UsageIdsManager(900, newAppSessionIdListener);
    }

    @Provides
    public static ImmutableList<AnalyticsEndpoint> provideAnalyticsEndpoints(Context context) {
        Resources resources = context.getResources();
        // All Kinesis settings are read from resources, so they can be changed without touching
        // this code; a missing resource makes Resources throw NotFoundException.
        String kinesisStreamName = resources.getString(R.string.kinesis_stream);
        String kinesisRegion = resources.getString(R.string.kinesis_region);
        String kinesisIdentityPool = resources.getString(R.string.kinesis_identity_pool);
        String kinesisStorageDirectory = resources.getString(R.string.kinesis_storage_directory);
        int submissionInterval = resources.getInteger(R.integer.kinesis_submission_interval);

        // The list holds exactly one endpoint; note that the constructor takes the interval before
        // the storage directory, the reverse of the order in which they are read above.
        return ImmutableList.of(
                new KinesisEndpoint(
                        context, kinesisStreamName, kinesisRegion, kinesisIdentityPool,
                        submissionInterval, kinesisStorageDirectory));
    }

    @Provides
    public static ExperimentsManager provideExperimentsManager(
            Context context,
            QuickshotExperiments quickshotExperiments,
            ExperimentsEventListener experimentsEventListener) {
        // The lambda logs each experiment assignment through Timber at info level, tagged with the
        // experiment name and using the variant as the message.
        return new ExperimentsManager(
                context, quickshotExperiments.getExperiments(),
                (experimentName, variant) -> Timber.tag(experimentName).i(variant),
                experimentsEventListener, false);
    }
}
