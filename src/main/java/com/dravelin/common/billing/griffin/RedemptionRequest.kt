package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonClass

/**
 * proofOfPurchase must be present and non-null when parsed. entitlementId may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class RedemptionRequest(
    val proofOfPurchase: WechatCartToken,
    // Optional; defaults to null when not given.
    val entitlementId: String? = null)
