/*
 * Tracks whether the signed-in user owns any product and publishes the result as a PremiumStatus
 * through one BehaviorSubject. Construction subscribes to credential changes. Each credential gets
 * an initial owned-products fetch plus a refetch on every billing update, delivered on the main
 * thread. refreshStatus runs one fetch and writes into the same subject, so observers and
 * getCurrentStatus see its result. Fetch errors fall back to the last known premium flag.
 */
package com.dravelin.quickshot.billing

import androidx.annotation.VisibleForTesting
import com.dravelin.auth.UserCredentials
import com.dravelin.auth.UserCredentialsManager
import com.dravelin.common.billing.BillingManager
import com.dravelin.common.billing.exceptions.GeneralConnectivityIssuesException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * The fetch logic arrives as two functions; the secondary constructor passes the companion's
 * isPremiumUser and currentUserStatus.
 */
class IsPremiumUserProviderImpl @VisibleForTesting internal constructor(

  private val billingManager: BillingManager,
  private val userCredentialsManager: UserCredentialsManager,
  private val isPremiumUserFunction: (BillingManager,
                                      UserCredentials,
                                      (Throwable) -> Boolean) ->
  Observable<Boolean>,
  private val currentUserStatusFunction: (BillingManager, UserCredentials) -> Single<Boolean>
) : IsPremiumUserProvider {
  constructor(
    billingManager: BillingManager,
    userCredentialsManager: UserCredentialsManager
  ) : this(billingManager, userCredentialsManager,
    IsPremiumUserProviderImpl::isPremiumUser, IsPremiumUserProviderImpl::currentUserStatus)

  /**
   * Starting at Uninitialized keeps value non-null, so the !! in getCurrentStatus holds before any
   * fetch returns.
   */
  private val userStatusSubject = BehaviorSubject.createDefault<PremiumStatus>(PremiumStatus.Uninitialized)
  private val disposable = CompositeDisposable()

  init {
    // On failure, fall back to the last known premium state.
    val valueInCaseOfError: (Throwable) -> Boolean = { error ->
      logConnectionError(error)
      getCurrentStatus().isPremium()
    }

    disposable.add(
      userCredentialsManager.observeCredentials()
        .switchMap {
          // switchMap drops the previous user's product stream when credentials change; absent
          // credentials map to false.
          if (it.isPresent) isPremiumUserFunction(billingManager, it.get(), valueInCaseOfError)
          else Observable.just(false)
        }
        .observeOn(AndroidSchedulers.mainThread())
        .map { PremiumStatus.fromBoolean(it) }
        .subscribe(
          Consumer {
            userStatusSubject.onNext(it)
          },
          Consumer {
            Timber.tag("IsPremiumUserProviderImpl").e(it, "Error while observing user credentials")
            // This handler ends the subscription, so later credential changes are no longer
            // observed and this fallback stays the last value.
            userStatusSubject.onNext(PremiumStatus.fromBoolean(valueInCaseOfError(it)))
          }
        )
    )
  }

  companion object {
    @VisibleForTesting
    fun currentUserStatus(
      billingManager: BillingManager,
      userCredentials: UserCredentials
    ): Single<Boolean> {
      // Any owned product counts as premium; an empty list gives false.
      return billingManager.getOwnedProducts(userCredentials)
        .doOnSuccess { Timber.tag("IsPremiumUserProviderImpl").v("Owned Products: $it") }
        .map { ownedProducts -> ownedProducts.isNotEmpty() }
    }

    @VisibleForTesting
    fun isPremiumUser(
      billingManager: BillingManager,
      userCredentials: UserCredentials,
      valueInCaseOfError: (Throwable) -> Boolean
    ): Observable<Boolean> {
      // Each call builds a new Single, and errors become the fallback value instead of ending the
      // stream.
      fun fetchProducts() = currentUserStatus(billingManager, userCredentials)
        .doOnError { Timber.tag("IsPremiumUserProviderImpl").e(it, "Error while getting owned products") }
        .onErrorReturn { valueInCaseOfError(it) }
        .toObservable()

      // startWith emits a first fetch before any billing update arrives; switchMap cancels a fetch
      // once a newer update supersedes it.
      return billingManager.observeUpdates()
        .doOnError { Timber.tag("IsPremiumUserProviderImpl").e(it, "Error while getting owned products updates") }
        .switchMap { fetchProducts() }
        .startWith(fetchProducts())
    }
  }

  override fun observeUserStatus(): Observable<PremiumStatus> = userStatusSubject.hide()

  override fun refreshStatus(): Single<PremiumStatus> {
    // Without credentials it returns NotPremium and leaves the subject unchanged; errors are
    // logged and passed on to the caller.
    return userCredentialsManager.getCurrentCredentials()?.let {
      currentUserStatusFunction(billingManager, it)
        .observeOn(AndroidSchedulers.mainThread())
        .map { PremiumStatus.fromBoolean(it) }
        .doOnSuccess { userStatusSubject.onNext(it) }
        .doOnError(this::logConnectionError)
    } ?: Single.just(PremiumStatus.NotPremium)
  }

  override fun getCurrentStatus(): PremiumStatus {
    return userStatusSubject.value!!
  }

  private fun logConnectionError(e: Throwable?) {
    // Only connectivity failures are logged; other errors are not.
    if (e is GeneralConnectivityIssuesException) {
      Timber.tag("IsPremiumUserProviderImpl")
        .e(e, "B.V. failed due to connection issue.")
    }
  }
}
