package com.dravelin.common.billing.exceptions

/**
 * Verification could not reach its server (no connection, timeout).
 */
class GeneralConnectivityIssuesException(msg: String, cause: Throwable? = null) :
    BillingVerificationError(msg, ExceptionPermanence.TRANSIENT, cause = cause)
