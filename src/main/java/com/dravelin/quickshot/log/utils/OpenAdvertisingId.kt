/*
 * Supplies the open advertising id through OaidClient, fetching it once on the io scheduler and
 * replaying that outcome to every subscriber; a failed or missing lookup becomes an empty
 * Optional, never an error.
 */
package com.dravelin.quickshot.log.utils

import android.content.Context
import com.appsflyer.oaid.OaidClient
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import java.util.concurrent.TimeUnit
import timber.log.Timber

class OpenAdvertisingId(context: Context) : AdvertisingIdProvider {
    private val advertisingIdInternal = Single
        .create(SingleOnSubscribe<Optional<AdvertisingIdData>> {

            val advertisingIdInfo = fetchAdvertisingInfo(context)
            Timber.tag("AdvertisingId").d("oaid is " + advertisingIdInfo?.id)

            if (advertisingIdInfo != null) {
                val advertisingId = advertisingIdInfo.id
                // A null limit-ad-tracking flag is treated as false.
                val limitAdTracking = advertisingIdInfo.lat?.let { it } ?: false
                it.onSuccess(Optional.of(AdvertisingIdData(advertisingId, limitAdTracking)))
                return@SingleOnSubscribe
            }
            it.onSuccess(Optional.empty())
        })
        .subscribeOn(Schedulers.io())
        .cache()

    override fun getAdvertisingIdData(): Single<Optional<AdvertisingIdData>> {
        // hide keeps callers from reaching the underlying cached Single.
        return advertisingIdInternal.hide()
    }

    /**
     * Any exception is logged and turned into null, which the Single then emits as an empty
     * Optional.
     */
    private fun fetchAdvertisingInfo(context: Context) = try {
        OaidClient(context, 1, TimeUnit.SECONDS).fetch()
    } catch (e: Exception) {
        Timber.tag("AdvertisingId").e(e, "Error getting AdvertisingIdInfo")
        null
    }
}
