/*
 * Classifies an Offer: subscriptions by exact billing period, and InApp offers as one-time
 * purchases.
 */
@file:JvmName("BillingUtils")

package com.dravelin.quickshot.billing

import com.dravelin.common.billing.Offer
import java.time.Period

fun Offer.isMonthlySubscription(): Boolean {
  if (this !is Offer.Subscription) {
    return false
  }

  return this.billingPeriod == Period.ofMonths(1)
}

fun Offer.isYearlySubscription(): Boolean {
  if (this !is Offer.Subscription) {
    return false
  }

  // Period equality compares each field, so Period.ofMonths(12) does not count as yearly.
  return this.billingPeriod == Period.ofYears(1)
}

fun Offer.isOtp(): Boolean {
  return this is Offer.InApp
}
