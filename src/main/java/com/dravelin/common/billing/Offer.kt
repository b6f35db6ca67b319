package com.dravelin.common.billing

import java.time.Period

/**
 * Represents supported offers
 */
sealed class Offer {
    /**
     * Offer ID to be used for purchase
     */
    abstract val offerId: String

    /**
     * Represents a subscription offer
     *
     * @param offerId @see [offerId]
     * @param billingPeriod Period of the billing cycle
     */
    data class Subscription(override val offerId: String, val billingPeriod: Period) : Offer()

    /**
     * Represents an in-app offer
     *
     * @param offerId @see [offerId]
     */
    data class InApp(override val offerId: String) : Offer()
}
