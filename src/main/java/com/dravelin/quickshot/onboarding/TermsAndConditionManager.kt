/*
 * Contract for deciding whether terms must be shown and for recording their acceptance.
 */
package com.dravelin.quickshot.onboarding

interface TermsAndConditionManager {
    fun shouldShowTerms(): Boolean

    fun acceptTerms()
}
