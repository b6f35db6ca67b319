/*
 * Manager that never asks for terms and ignores acceptance.
 */
package com.dravelin.quickshot.onboarding

class TermsAndConditionManagerStub : TermsAndConditionManager {
    override fun shouldShowTerms(): Boolean {
        return false
    }

    override fun acceptTerms() {
        // do nothing
    }
}
