/*
 * Permanent billing exception; createGriffinException returns it for a 409 from Create Redemption.
 */
package com.dravelin.common.billing.exceptions

class Conflict(
        httpCode: Int,
        msg: String
) : BillingException(httpCode, ExceptionPermanence.PERMANENT, msg)
