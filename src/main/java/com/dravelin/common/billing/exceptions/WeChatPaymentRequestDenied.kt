package com.dravelin.common.billing.exceptions

/**
 * Always permanent with no HTTP status; the caller supplies the denial message.
 */
class WeChatPaymentRequestDenied(
        msg: String) : BillingException(httpCode = -1, permanence = ExceptionPermanence.PERMANENT, msg = msg)
