/*
 * Exception for a consume attempt when no entitlement can be consumed; permanent.
 */
package com.dravelin.common.billing.exceptions

class NoItemToConsume : BillingException(
    errorCode = -1,
    exceptionPermanence = ExceptionPermanence.PERMANENT,
    msg = "There are no entitlements that can be consumed"
)
