/*
 * Holds three fixed offers (one in-app, one monthly and one yearly subscription), built once when
 * the object initialises. It exposes each through a typed getter and looks them up by id for
 * OfferRepository callers. The factory functions fix the billing periods that BillingUtils checks.
 */
package com.dravelin.quickshot.billing

import com.dravelin.common.billing.Offer
import com.dravelin.common.billing.OfferRepository
import java.time.Period

object ChinaOfferRepository : OfferRepository {

  private val otpOffer = createInAppOffer("quickshot_android_otp")
  private val monthlyOffer = createMonthlySubscription("quickshot_android_30d")
  private val yearlyOffer = createYearlySubscription("quickshot_android_365d")

  val monthlyOfferValue: Offer.Subscription
    get() = monthlyOffer

  val yearlyOfferValue: Offer.Subscription
    get() = yearlyOffer

  val otpOfferValue: Offer.InApp
    get() = otpOffer

  /**
   * Must stay below the three offer properties: object properties initialise in declaration order,
   * so reading them earlier would see null.
   */
  private val offersById: Map<String, Offer> = mapOf(
    otpOffer.offerId to otpOffer,
    monthlyOffer.offerId to monthlyOffer,
    yearlyOffer.offerId to yearlyOffer,
  )

  /**
   * Returns null for any id other than the three listed.
   */
  override fun findOffer(offerId: String): Offer? {
    return offersById[offerId]
  }

  fun createInAppOffer(offerId: String): Offer.InApp = Offer.InApp(offerId)

  fun createMonthlySubscription(offerId: String): Offer.Subscription {
    val subscriptionPeriod = Period.ofMonths(1)
    return Offer.Subscription(offerId, subscriptionPeriod)
  }

  fun createYearlySubscription(offerId: String): Offer.Subscription {
    val subscriptionPeriod = Period.ofYears(1)
    return Offer.Subscription(offerId, subscriptionPeriod)
  }
}
