/*
 * Billing event marking a failed subscription purchase, tagged only with its billing provider.
 */
package com.dravelin.common.billing

data class SubscriptionPurchaseFailed(
        private var billingProvider: BillingProvider): BillingEvent() {

    override fun toString(): String {
        return "SubscriptionPurchaseFailed(billingProvider=$billingProvider)"
    }
}
