/*
 * Dagger module that binds AdvertisingIdProvider to an OpenAdvertisingId built from the injected
 * Context. The provider method is @Singleton, so each component holds one instance.
 */
package com.dravelin.quickshot.di

import android.content.Context
import com.dravelin.quickshot.log.utils.AdvertisingIdProvider
import com.dravelin.quickshot.log.utils.OpenAdvertisingId
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AdvertisingIdProviderModule {

    @Provides
    @Singleton
    fun provideAdvertisingIdProvider(context: Context):
            AdvertisingIdProvider = OpenAdvertisingId(context)
}
