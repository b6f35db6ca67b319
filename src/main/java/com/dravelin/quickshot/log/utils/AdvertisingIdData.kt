/*
 * Immutable pair of an advertising id and its limit-ad-tracking flag.
 */
package com.dravelin.quickshot.log.utils

data class AdvertisingIdData(
    val advertisingId: String,
    val limitAdTracking: Boolean
)
