/*
 * Permanent billing exception for a denied WeChat payment; errorCode -1, caller-supplied message.
 */
package com.dravelin.common.billing.exceptions

class WeChatPaymentRequestDenied(
        msg: String) : BillingException(errorCode = -1, exceptionPermanence = ExceptionPermanence.PERMANENT, msg = msg)
