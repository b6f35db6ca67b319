package com.dravelin.common.billing.exceptions

/**
 * Marked permanent with no HTTP status, so retrying the same consume request cannot succeed.
 */
class NoItemToConsume : BillingException(
    httpCode = -1,
    permanence = ExceptionPermanence.PERMANENT,
    msg = "There are no entitlements that can be consumed"
)
