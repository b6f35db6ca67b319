package com.dravelin.common.billing

/**
 * Marks an int that holds a billing response code: one of [BillingResponses]' codes, or an HTTP
 * status for server-side failures.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY,
    AnnotationTarget.FIELD, AnnotationTarget.LOCAL_VARIABLE)
annotation class BillingResponseCode
