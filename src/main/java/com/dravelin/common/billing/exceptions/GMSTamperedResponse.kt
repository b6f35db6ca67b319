package com.dravelin.common.billing.exceptions

/**
 * The store's purchase data failed its signature check.
 */
class GMSTamperedResponse(msg: String) :
    BillingVerificationError(msg, ExceptionPermanence.PERMANENT)
