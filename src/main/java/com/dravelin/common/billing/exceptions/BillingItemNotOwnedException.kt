/*
 * GMS billing exception that cannot be constructed outside its own class.
 */
package com.dravelin.common.billing.exceptions

class BillingItemNotOwnedException private constructor() : GMSException(0, null, null)
