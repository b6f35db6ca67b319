/*
 * GMS billing exception with a private constructor, so outside code cannot create it.
 */
package com.dravelin.common.billing.exceptions

class BillingFeatureNotSupportedException private constructor() : GMSException(0, null, null)
