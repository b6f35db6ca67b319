/*
 * GMS billing exception whose no-argument constructor is private.
 */
package com.dravelin.common.billing.exceptions

class BillingServiceTimeoutException private constructor() : GMSException(0, null, null)
