package com.dravelin.common.billing.exceptions

import com.dravelin.common.billing.BillingResponseCode

/**
 * Base general Billing exception. Upon throwing any Billing exceptions, exceptionPermanence must be
 * provided.
 */
open class BillingException(
        @BillingResponseCode val errorCode: Int,
        val exceptionPermanence: ExceptionPermanence,
        msg: String,
        cause: Throwable? = null) : RuntimeException(msg, cause) {

    /**
     * Appends errorCode and permanence to the standard Throwable text, e.g. "...: msg,
     * errorCode=400, exceptionPermanence=PERMANENT".
     */
    override fun toString(): String {
        return "${super.toString()}, errorCode=$errorCode, exceptionPermanence=$exceptionPermanence"
    }
}
