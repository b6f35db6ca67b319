/*
 * Sealed base for GMS billing errors; message and permanence must be non-null.
 */
package com.dravelin.common.billing.exceptions

sealed class GMSException(
        responseCode: Int,
        msg: String?,
        permanence: ExceptionPermanence?
) : BillingException(responseCode, permanence!!, msg!!)
