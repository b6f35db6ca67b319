/*
 * Entitlement record parsed from JSON; the five timestamp fields use Long milliseconds, and four
 * of them are nullable and may be absent.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Entitlement(
        val entitlementId: String,
        val redemptionIds: List<String>,
        val featureTags: List<String>,
        val expirationMs: Long?,
        val gracePeriodUntilMs: Long?,
        val notBeforeMs: Long?,
        val isConfigMatch: Boolean,
        val revokedAtMs: Long?
)
