/*
 * Verification error whose private constructor blocks creation from outside the class.
 */
package com.dravelin.common.billing.exceptions

class BadRequestException private constructor() : BillingVerificationError(null, null, 0, null)
