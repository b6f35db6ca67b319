/*
 * Runs the paywall's purchase and restore over BillingManager and ties them to one
 * PurchaseSession. requestSubscriptionPurchase starts the session, purchase stores the offer and
 * any error code in it, and acknowledgePurchase logs the dismissal and resets it. Both billing
 * paths refresh the premium status only after success, because an error skips the flatMap.
 */
package com.dravelin.quickshot.billing

import android.app.Activity
import com.dravelin.auth.UserCredentials
import com.dravelin.common.billing.BillingManager
import com.dravelin.common.billing.OfferDetails
import com.dravelin.common.billing.exceptions.BillingException
import com.dravelin.common.billing.exceptions.BillingUserCancelledException
import com.dravelin.quickshot.analytics.AnalyticsEventManager
import com.dravelin.quickshot.analytics.AppsFlyerManager
import com.dravelin.quickshot.analytics.PurchaseSession
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Runs purchases and restores over [BillingManager], refreshes the premium status after them,
 * and logs the purchase session's events.
 */
class PurchaseServiceImpl(
  private val billingManager: BillingManager,
  private val isPremiumUserProvider: IsPremiumUserProvider,
  private val analyticsEventManager: AnalyticsEventManager,
  private val appsFlyerManager: AppsFlyerManager
) : PurchaseService {

  /**
   * Single.defer runs the premium check and the session updates when a subscriber subscribes, once
   * for each subscriber. ignoreElement drops the refreshed status, so callers see only completion
   * or the error.
   */
  override fun purchase(
    activity: Activity,
    userCredentials: UserCredentials,
    offerDetails: OfferDetails
  ): Completable = Single.defer {
    // Fails before any analytics or billing call, so a premium user's attempt logs nothing.
    if (isPremiumUserProvider.getCurrentStatus().isPremium()) {
      return@defer Single.error<Any>(PremiumAlreadyOwnedException())
    }
    PurchaseSession.setOfferDetails(offerDetails)
    analyticsEventManager.logPurchaseInitiated()
    billingManager.launchBillingFlow(userCredentials, offerDetails, activity)
      .doOnSuccess { products ->
        products.forEach { analyticsEventManager.logPurchaseSucceeded(it) }
        // Reported once for each successful flow, after every product is logged, even when the
        // product list is empty.
        appsFlyerManager.reportPurchase(PurchaseSession.snapshot())
      }
      .doOnError { error ->
        if (error is BillingUserCancelledException) {
          analyticsEventManager.logPurchaseCanceled()
        } else {
          // Only a BillingException carries an error code; other errors are logged as failures
          // without one. doOnError passes every error on downstream.
          if (error is BillingException) PurchaseSession.setErrorCode(error.errorCode)
          analyticsEventManager.logPurchaseFailed()
        }
      }
      .flatMap { isPremiumUserProvider.refreshStatus() }
  }.ignoreElement()

  /**
   * Logs the first owned product, or null when none are owned, then returns the refreshed status
   * rather than one built from the product list.
   */
  override fun restorePurchases(userCredentials: UserCredentials): Single<PremiumStatus> =
    billingManager.getOwnedProducts(userCredentials)
      .doOnSuccess { analyticsEventManager.logRestorePurchasesCompleted(it.firstOrNull()) }
      .doOnError { analyticsEventManager.logRestorePurchasesFailed() }
      .flatMap { isPremiumUserProvider.refreshStatus() }

  override fun requestSubscriptionPurchase(source: String, vararg offerIds: String?) {
    PurchaseSession.startSession(source)
    analyticsEventManager.logSubscriptionScreenDisplayed()
  }

  override fun acknowledgePurchase(source: String) {
    analyticsEventManager.logSubscriptionScreenDismissed(source)
    PurchaseSession.reset()
  }
}
