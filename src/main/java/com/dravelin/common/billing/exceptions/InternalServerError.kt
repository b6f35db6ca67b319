/*
 * Permanent billing exception that createExceptionForHttpCode returns for 429 and most 5xx codes.
 */
package com.dravelin.common.billing.exceptions

class InternalServerError(
        httpCode: Int,
        msg: String
) : BillingException(httpCode, ExceptionPermanence.PERMANENT, msg)
