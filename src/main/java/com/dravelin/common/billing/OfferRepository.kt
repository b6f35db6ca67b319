package com.dravelin.common.billing

/**
 * Provides information about offers
 */
interface OfferRepository {

    /**
     * @param offerId ID of the offer to fetch
     * @return Details of the offer or null if not found
     */
    fun findOffer(offerId: String): Offer?
}
