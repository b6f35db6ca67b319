/*
 * Billing event recording why a subscription was denied and which billing provider reported it.
 */
package com.dravelin.common.billing

data class SubscriptionDenied(
    private var reason: String,
    private var billingProvider: BillingProvider) : BillingEvent() {

    override fun toString(): String {
        return "SubscriptionDenied(reason=$reason, billingProvider=$billingProvider)"
    }
}
