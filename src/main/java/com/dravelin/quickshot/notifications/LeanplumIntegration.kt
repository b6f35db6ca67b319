/*
 * Wraps the suspending Leanplum setup in an RxJava Single, so none of it runs until the Single is
 * subscribed.
 */
package com.dravelin.quickshot.notifications

import android.app.Application
import com.dravelin.common.leanplum.LeanplumInitializationResult
import com.dravelin.common.leanplum.initializeLeanplum
import com.dravelin.quickshot.R
import com.dravelin.quickshot.SplashActivity
import com.dravelin.quickshot.analytics.QuickshotIdsProvider
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle

/**
 * Initializes Leanplum
 */
fun initLeanplum(
    application: Application,
    idsProvider: QuickshotIdsProvider
): Single<LeanplumInitializationResult> = rxSingle {
    // The installation id is passed as a lambda, so it is read only when the initializer invokes
    // it.
    initializeLeanplum(
        application,
        listOf(SplashActivity::class.java),
        { idsProvider.getInstallationId(application) },
        7,
        R.drawable.ic_push_logo,
        application.getColor(R.color.colorPrimary)
    )
}
