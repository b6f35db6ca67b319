/*
 * Sealed base for verification failures; the code defaults to 6, and message and permanence must
 * be non-null because both are forced with !!.
 */
package com.dravelin.common.billing.exceptions

sealed class BillingVerificationError(
        msg: String?,
        exceptionPermanence: ExceptionPermanence?,
        responseCode: Int = 6,
        cause : Throwable? = null
): BillingException(responseCode, exceptionPermanence!!, msg!!, cause)
