package com.dravelin.common.billing

import java.net.URI

/**
 * Reported for every received response, whatever its HTTP status code.
 */
data class HttpSuccessPerformance(
    /**
     * Milliseconds it took to get a response
     */
    val timeMs: Long,
    /**
     * Requested URL
     */
    val url: URI,
    /**
     * Response code
     */
    val code: Int
) : BillingEvent()
