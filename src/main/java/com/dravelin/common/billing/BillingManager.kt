package com.dravelin.common.billing

import android.app.Activity
import com.dravelin.auth.UserCredentials
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The app's billing: offer prices, purchase, owned products and their changes.
 */
interface BillingManager {
    /** Prices for the given offers; fails if the store does not answer for each of them. */
    fun getAvailableOffers(offers: List<Offer>): Single<List<OfferDetails>>

    /** Emits whenever the user's owned products may have changed (after a purchase). */
    fun observeUpdates(): Observable<Unit>

    /** Buys the offer; gives the products this purchase granted. */
    fun launchBillingFlow(
        userCredentials: UserCredentials,
        offerDetails: OfferDetails,
        activity: Activity
    ): Single<List<OwnedProduct>>

    fun getOwnedProducts(userCredentials: UserCredentials): Single<List<OwnedProduct>>

    /** Uses up the user's one-time purchase; fails with NoItemToConsume when there is none. */
    fun consumeOtp(userCredentials: UserCredentials): Single<Unit>

    fun isBillingAvailable(): Single<BillingAvailabilityStatus>
}
