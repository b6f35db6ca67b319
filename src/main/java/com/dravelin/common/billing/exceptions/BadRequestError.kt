/*
 * Permanent billing exception whose error code is the HTTP status passed in.
 */
package com.dravelin.common.billing.exceptions

class BadRequestError(
        httpCode: Int,
        msg: String
) : BillingException(httpCode, ExceptionPermanence.PERMANENT, msg)
