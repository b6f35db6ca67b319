/*
 * Holds request header values; both media types default to JSON.
 */
package com.dravelin.common.billing.griffin

data class GeneralHeaders(
    val acceptResponseType: String = "application/json",
    val contentType: String = "application/json",
    val userToken: String?)
