/*
 * Permanent billing exception built from an HTTP code and message, unlike the GMS variant.
 */
package com.dravelin.common.billing.exceptions

class BillingServiceUnavailable(
        httpCode: Int,
        msg: String
) : BillingException(httpCode, ExceptionPermanence.PERMANENT, msg)
