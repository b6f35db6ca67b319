package com.dravelin.common.billing

import java.io.IOException
import java.net.URI

/**
 * Reported when an HTTP call throws an IOException instead of returning a response.
 */
data class HttpErrorPerformance(
    /**
     * Milliseconds it took until the failure
     */
    val timeMs: Long,
    /**
     * Requested URL
     */
    val url: URI,
    /**
     * Error occurred while communicating with the server
     */
    val exception: IOException
) : BillingEvent()
