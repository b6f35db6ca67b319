/*
 * Verification error that maps to ERROR; its constructor is private.
 */
package com.dravelin.common.billing.exceptions

class GMSProductNotFound private constructor() : BillingVerificationError(null, null, 0, null)
