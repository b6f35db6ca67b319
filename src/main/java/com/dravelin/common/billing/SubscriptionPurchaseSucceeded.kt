/*
 * Billing event for a completed subscription purchase, carrying purchase token, order id, offer id
 * and billing provider, all private and settable only inside the class.
 */
package com.dravelin.common.billing

data class SubscriptionPurchaseSucceeded(
        private var purchaseToken: String,
        private var orderId: String,
        private var offerId: String,
        private var billingProvider: BillingProvider): BillingEvent() {

    override fun toString(): String {
        return "SubscriptionPurchaseSucceeded(purchaseToken=$purchaseToken, orderId=$orderId, offerId=$offerId, billingProvider=$billingProvider)"
    }
}
