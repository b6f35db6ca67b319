/*
 * GMS billing exception created only from within its own class.
 */
package com.dravelin.common.billing.exceptions

class BillingServiceDisconnectedException private constructor() : GMSException(0, null, null)
