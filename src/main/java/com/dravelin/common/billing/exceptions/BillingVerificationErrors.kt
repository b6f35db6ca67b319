/*
 * Maps each verification error subtype to the failure reason reported for it.
 */
package com.dravelin.common.billing.exceptions

import com.dravelin.common.billing.verification.VerificationFailureReason

/**
 * Several errors share a reason: GMSProductNotFound and PendingGracePeriodExceeded both give
 * ERROR, and ValidatricksServerError and GeneralConnectivityIssuesException both give
 * SERVER_ERROR_RESPONSE.
 */
fun toVerificationFailureReason(exception: BillingVerificationError): VerificationFailureReason {
    // There is no else branch; the sealed base makes this when exhaustive, so a new subclass will
    // not compile until it gets a branch here.
    return when (exception) {
        is GMSProductNotFound -> VerificationFailureReason.ERROR
        is GMSTamperedResponse -> VerificationFailureReason.TAMPERED_GOOGLE_RESPONSE
        is BadRequestException -> VerificationFailureReason.INVALID_PAYLOAD
        is ValidatricksServerDownException -> VerificationFailureReason.SERVER_NO_RESPONSE
        is ValidatricksServerError -> VerificationFailureReason.SERVER_ERROR_RESPONSE
        is ValidatricksServerDeniedSubscription -> VerificationFailureReason.SERVER_DENIED_SUBSCRIPTION
        is GeneralConnectivityIssuesException -> VerificationFailureReason.SERVER_ERROR_RESPONSE
        is PendingGracePeriodExceeded -> VerificationFailureReason.ERROR
    }
}
