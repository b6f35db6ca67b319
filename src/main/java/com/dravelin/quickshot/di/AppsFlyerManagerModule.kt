/*
 * Dagger module that builds one AppsFlyerManager per component. It passes in a configuration built
 * around the AppsFlyer key string resource, the injected id provider and event manager, the
 * AppsFlyerLib instance and the Context.
 */
package com.dravelin.quickshot.di

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.dravelin.quickshot.R
import com.dravelin.quickshot.analytics.AnalyticsEventManager
import com.dravelin.quickshot.analytics.AppsFlyerConfiguration
import com.dravelin.quickshot.analytics.AppsFlyerManager
import com.dravelin.quickshot.analytics.QuickshotIdsProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppsFlyerManagerModule {

    @Singleton
    @Provides
    fun provideAppsFlyerManager(
        context: Context,
        quickshotIdsProvider: QuickshotIdsProvider,
        analyticsEventManager: AnalyticsEventManager
    ): AppsFlyerManager {
        // The key is a string resource, so it is read through the injected Context when the
        // manager is provided.
        val appsFlyerKey = context.getString(R.string.appsflyer_key)
        val configuration = AppsFlyerConfiguration(appsFlyerKey, true, true)

        // AppsFlyerLib.getInstance returns the library-wide instance, so this manager shares it
        // with any other user of that library.
        val appsFlyerLib = AppsFlyerLib.getInstance()
        return AppsFlyerManager(
            configuration,
            quickshotIdsProvider,
            analyticsEventManager,
            appsFlyerLib,
            context
        )
    }
}
