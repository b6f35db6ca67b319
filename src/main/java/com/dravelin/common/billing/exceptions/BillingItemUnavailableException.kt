/*
 * GMS billing exception with a private constructor and no parameters.
 */
package com.dravelin.common.billing.exceptions

class BillingItemUnavailableException private constructor() : GMSException(0, null, null)
