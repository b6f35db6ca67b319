/*
 * Premium-status contract: a live stream, an on-demand refresh and a synchronous latest value.
 */
package com.dravelin.quickshot.billing

import io.reactivex.Observable
import io.reactivex.Single

interface IsPremiumUserProvider {

  fun observeUserStatus(): Observable<PremiumStatus>

  fun refreshStatus(): Single<PremiumStatus>

  fun getCurrentStatus(): PremiumStatus
}
