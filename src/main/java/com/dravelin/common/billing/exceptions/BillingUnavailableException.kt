/*
 * GMS billing exception that outside code cannot construct directly.
 */
package com.dravelin.common.billing.exceptions

class BillingUnavailableException private constructor() : GMSException(0, null, null)
