package com.dravelin.quickshot.billing

import android.app.Activity
import com.dravelin.auth.UserCredentials
import com.dravelin.common.billing.OfferDetails
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Purchase and restore as the paywall runs them, with their analytics.
 */
interface PurchaseService {
  /**
   * Buys the offer. Fails with PremiumAlreadyOwnedException for a premium user, or with the
   * billing error.
   */
  fun purchase(activity: Activity, userCredentials: UserCredentials, offerDetails: OfferDetails): Completable

  /** Reloads the user's owned products and gives the premium status they make. */
  fun restorePurchases(userCredentials: UserCredentials): Single<PremiumStatus>

  /** The paywall opened from [source], showing the given offers. */
  fun requestSubscriptionPurchase(source: String, vararg offerIds: String?)

  /** The paywall closed; [source] tells why. */
  fun acknowledgePurchase(source: String)
}
