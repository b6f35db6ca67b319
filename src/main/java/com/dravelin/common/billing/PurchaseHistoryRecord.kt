/*
 * Mutable record of one past purchase with its order id, time and token, printed under shortened
 * labels such as pTime.
 */
package com.dravelin.common.billing

data class PurchaseHistoryRecord(
        var orderId: String,
        var purchaseTime: Long,
        var purchaseToken: String
) {
    override fun toString(): String {
        return ("PHistoryRecord"
                + "(id: " + orderId
                + ", pTime: " + purchaseTime
                + ", pToken: " + purchaseToken + ")")
    }
}
