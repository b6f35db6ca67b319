/*
 * Permanent billing exception that passes the HTTP status through as its errorCode.
 */
package com.dravelin.common.billing.exceptions

class UnauthorizedError(httpCode: Int, msg: String) : BillingException(httpCode, ExceptionPermanence.PERMANENT, msg)
