/*
 * Permanent GMS exception with response code 1 and the caller's message.
 */
package com.dravelin.common.billing.exceptions

class BillingUserCancelledException(
        msg: String
) : GMSException(1, msg, ExceptionPermanence.PERMANENT)
