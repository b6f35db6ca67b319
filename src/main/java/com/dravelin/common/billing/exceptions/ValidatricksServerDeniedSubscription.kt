package com.dravelin.common.billing.exceptions

/**
 * Has no HTTP status or permanence; canonical code 0, so only the type identifies it.
 */
class ValidatricksServerDeniedSubscription : BillingVerificationError(
    httpCode = null,
    permanence = null,
    canonicalErrorCode = 0
)
