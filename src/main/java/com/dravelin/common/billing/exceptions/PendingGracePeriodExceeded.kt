/*
 * Verification error for a pending grace period exceeded; responseCode 0, no message.
 */
package com.dravelin.common.billing.exceptions

class PendingGracePeriodExceeded : BillingVerificationError(
    msg = null,
    exceptionPermanence = null,
    responseCode = 0
)
