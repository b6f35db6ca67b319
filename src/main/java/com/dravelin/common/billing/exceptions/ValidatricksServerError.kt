/*
 * Generic ValidatricksServer verification error, with responseCode 0 and no message or permanence.
 */
package com.dravelin.common.billing.exceptions

class ValidatricksServerError : BillingVerificationError(
    msg = null,
    exceptionPermanence = null,
    responseCode = 0
)
