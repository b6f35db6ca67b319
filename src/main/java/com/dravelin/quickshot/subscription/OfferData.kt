package com.dravelin.quickshot.subscription

import com.dravelin.common.billing.OfferDetails

/**
 * Holds the selected offer ID and a list of available offer details.
 */
data class OfferData(
    val selectedOfferId: String,
    val orderedOfferDetails: List<OfferDetails>
) {

    /**
     * Construction, including through copy(), throws IllegalArgumentException unless some listed
     * offer has selectedOfferId. An empty list always fails.
     */
    init {
        require(orderedOfferDetails.find { it.offerId == selectedOfferId } != null) {
            "No offer details found corresponding to the selected offer ID. OfferData: $this"
        }
    }

    /**
     * first() cannot miss because init has already checked for a match.
     */
    fun findSelectedOfferDetails(): OfferDetails {
        return orderedOfferDetails.first { it.offerId == selectedOfferId }
    }
}
