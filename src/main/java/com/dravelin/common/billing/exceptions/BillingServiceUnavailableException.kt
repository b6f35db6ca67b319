/*
 * GMS billing exception; its constructor is private to the class.
 */
package com.dravelin.common.billing.exceptions

class BillingServiceUnavailableException private constructor() : GMSException(0, null, null)
