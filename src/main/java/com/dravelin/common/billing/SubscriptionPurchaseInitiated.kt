/*
 * Billing event for a started subscription purchase with offer id, currency, price and provider;
 * the BigDecimal price prints exactly in toString.
 */
package com.dravelin.common.billing

import java.math.BigDecimal

data class SubscriptionPurchaseInitiated(
        private var offerId: String,
        private var currency: String,
        private var price: BigDecimal,
        private var billingProvider: BillingProvider): BillingEvent() {

    override fun toString(): String {
        return "SubscriptionPurchaseInitiated(offerId=$offerId, currency=$currency, price=$price, billingProvider=$billingProvider)"
    }
}
