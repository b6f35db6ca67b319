/*
 * Carries per-source purchase identifiers for an owned product and flattens each variant into a
 * string map through toMap.
 */
package com.dravelin.common.billing

sealed class OwnedProductAnalytics {
    /**
     * Will be used to add more info to analytics, should contain the minimum necessary for
     * platform-specific analytics.
     */
    abstract fun toMap() : Map<String, String>

    data class GMS(var purchaseToken: String,
                   var orderId: String,
                   var isAcknowledged: Boolean?
    ) : OwnedProductAnalytics() {
        // A null isAcknowledged becomes the string "null" through toString, so the map always
        // holds all three keys.
        override fun toMap() = mapOf("purchaseToken" to purchaseToken,"orderId" to orderId,
                "isAcknowledged" to isAcknowledged.toString())

    }

    data class Griffin(
        val paymentSourceId: String?,
        val entitlementId: String,
        val redemptionId: String
    ) : OwnedProductAnalytics() {
        /**
         * paymentSourceId is added only when it is non-null, so the map holds two or three
         * entries.
         */
        override fun toMap(): Map<String, String> = mutableMapOf(
            "entitlementId" to entitlementId,
            "redemptionId" to redemptionId
        ).also { map ->
            paymentSourceId?.let { map["paymentSourceId"] = it }
        }
    }
}
