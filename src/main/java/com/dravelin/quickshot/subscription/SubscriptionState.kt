/*
 * Wraps the offer-data load state immutably; each with-method returns a new copy.
 */
package com.dravelin.quickshot.subscription

import com.dravelin.quickshot.utils.LoadableResource

data class SubscriptionState(val offerDataLoadableResource: LoadableResource<OfferData>) {

    fun withOfferData(offerData: OfferData): SubscriptionState {
        return copy(offerDataLoadableResource = LoadableResource.createLoaded(offerData))
    }

    fun withSelectedOffer(offerId: String): SubscriptionState {
        // Throws IllegalStateException before the data has loaded. The copied OfferData reruns its
        // init, which rejects an offerId that is not among its details.
        check(offerDataLoadableResource is LoadableResource.LOADED)
        return copy(
            offerDataLoadableResource= LoadableResource.createLoaded(offerDataLoadableResource.data.copy(
                selectedOfferId = offerId))
        )
    }

    fun withError(throwable: Throwable): SubscriptionState {
        return copy(offerDataLoadableResource = LoadableResource.ERROR(throwable))
    }
}
