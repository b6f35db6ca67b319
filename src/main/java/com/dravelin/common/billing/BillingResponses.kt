/*
 * getDescription maps each named constant to its own name; any other code is labelled by its
 * range, since HTTP statuses travel in the same int.
 */
package com.dravelin.common.billing

/**
 * Texts for the billing response codes that purchase errors carry (the store codes, the
 * Billing*Exception kinds, and HTTP statuses from the billing server).
 */
object BillingResponses {
    /**
     * All of these codes stay below 100, so none is mistaken for an HTTP status.
     */
    const val SERVICE_TIMEOUT = -3
    const val FEATURE_NOT_SUPPORTED = -2
    const val SERVICE_DISCONNECTED = -1
    const val OK = 0
    const val USER_CANCELED = 1
    const val SERVICE_UNAVAILABLE = 2
    const val BILLING_UNAVAILABLE = 3
    const val ITEM_UNAVAILABLE = 4
    const val DEVELOPER_ERROR = 5
    const val ERROR = 6
    const val ITEM_ALREADY_OWNED = 7
    const val ITEM_NOT_OWNED = 8

    /**
     * Unknown codes of 100 and above read as HTTP statuses, e.g. 503 gives HTTP_503, while 9 gives
     * UNKNOWN_9 and -4 gives UNKNOWN_-4.
     */
    @JvmStatic
    fun getDescription(@BillingResponseCode code: Int): String = when (code) {
        SERVICE_TIMEOUT -> "SERVICE_TIMEOUT"
        FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
        SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
        OK -> "OK"
        USER_CANCELED -> "USER_CANCELED"
        SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
        BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
        ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
        DEVELOPER_ERROR -> "DEVELOPER_ERROR"
        ERROR -> "ERROR"
        ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
        ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
        else -> if (code >= 100) "HTTP_$code" else "UNKNOWN_$code"
    }
}
