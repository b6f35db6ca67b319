/*
 * Records terms acceptance as a timestamp in SharedPreferences and keeps showing the terms until
 * one is stored.
 */
package com.dravelin.quickshot.onboarding

import android.content.SharedPreferences
import com.dravelin.common.utils.java.Clock
import com.dravelin.quickshot.analytics.AnalyticsEventManager

class TermsAndConditionManagerImpl(
    val sharedPreferences: SharedPreferences,
    val clock: Clock,
    val analyticsManager: AnalyticsEventManager
) : TermsAndConditionManager {
    override fun shouldShowTerms(): Boolean {
        // -1 means no value is stored; any stored timestamp, even 0, counts as accepted.
        val acceptDate = sharedPreferences.getLong(PREF_NAME, -1)
        return acceptDate == -1L
    }

    override fun acceptTerms() {
        analyticsManager.logTermsAccepted()
        // apply writes asynchronously, after the analytics event has been logged.
        sharedPreferences.edit().putLong(PREF_NAME, clock.currentTimeMillis()).apply()
    }

    companion object {
        private const val PREF_NAME = "TermsAndConditionManagerImpl:userAgreement"
    }
}
