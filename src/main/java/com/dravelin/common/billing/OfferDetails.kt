/*
 * Holds an offer's price, in micros with a currency code, for each billing source. GriffinDetails
 * adds a token and an expiration time. The two Gms variants carry an original price, and for
 * subscriptions also introductory, trial and billing period strings.
 */
package com.dravelin.common.billing

sealed class OfferDetails() {

    abstract val offerId: String

    abstract val priceAmountMicros: Long

    abstract val priceCurrencyCode: String

    data class GriffinDetails(
        override val offerId: String,
        override val priceAmountMicros: Long,
        override val priceCurrencyCode: String,
        val token: String,
        /**
         * Product's expiration time in milliseconds
         */
        val expirationInMs: Long
    ) : OfferDetails()

    /**
     * Unlike GriffinDetails, the Gms variants declare their fields as var, so changing a field
     * after construction also changes the instance's equals and hashCode results.
     */
    data class GmsInAppDetails(
        override var offerId: String,
        override var priceAmountMicros: Long,
        override var priceCurrencyCode: String,
        var originalPriceAmountMicros: Long): OfferDetails()

    data class GmsSubscriptionDetails(
        override var offerId: String,
        var introductoryPriceAmountMicros: Long,
        var introductoryPricePeriod: String,
        var originalPriceAmountMicros: Long,
        override var priceAmountMicros: Long,
        override var priceCurrencyCode: String,
        var subscriptionPeriod: String,
        var freeTrialPeriod: String) : OfferDetails()
}
