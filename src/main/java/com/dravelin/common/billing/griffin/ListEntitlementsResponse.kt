/*
 * Moshi model holding a list of entitlements and an optional nextPageToken.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ListEntitlementsResponse(
    val entitlements: List<Entitlement>,
    val nextPageToken: String?
)
