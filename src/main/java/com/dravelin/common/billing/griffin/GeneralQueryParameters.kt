/*
 * Client identity query values; platformVersion defaults to the running device's SDK level.
 */
package com.dravelin.common.billing.griffin

import android.os.Build

data class GeneralQueryParameters(
    val packageName: String,
    val clientVersion: String,
    val clientBuildVersion: Int,
    val platform: String = "a",
    val platformVersion: Int = Build.VERSION.SDK_INT
)
