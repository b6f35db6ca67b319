/*
 * Billing event for a general subscription error, holding the offer id, the reason and the billing
 * provider.
 */
package com.dravelin.common.billing

data class SubscriptionGeneralError(
    private var offerId: String,
    private var reason: String,
    private var billingProvider: BillingProvider) : BillingEvent() {

    override fun toString(): String {
        return "SubscriptionGeneralError(offerId=$offerId, reason=$reason, billingProvider=$billingProvider)"
    }
}
