/*
 * GMS billing exception whose constructor is private to the class.
 */
package com.dravelin.common.billing.exceptions

class BillingItemAlreadyOwnedException private constructor() : GMSException(0, null, null)
