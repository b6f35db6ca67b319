/*
 * Billing event for a successful purchase restore, carrying purchase token, order id, sku and
 * billing provider; it records a sku where the purchase event records an offer id.
 */
package com.dravelin.common.billing

data class SubscriptionRestorePurchasesSucceeded(
        private var purchaseToken: String,
        private var orderId: String,
        private var sku: String,
        private var billingProvider: BillingProvider) : BillingEvent() {

    override fun toString(): String {
        return "SubscriptionRestorePurchasesSucceeded(purchaseToken=$purchaseToken, orderId=$orderId, sku=$sku, billingProvider=$billingProvider)"
    }
}
