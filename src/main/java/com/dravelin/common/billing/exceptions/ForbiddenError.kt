/*
 * Permanent billing exception that createExceptionForHttpCode returns for HTTP 403.
 */
package com.dravelin.common.billing.exceptions

class ForbiddenError(
        httpCode: Int,
        msg: String
) : BillingException(httpCode, ExceptionPermanence.PERMANENT, msg)
