/*
 * GMS billing exception that outside code cannot instantiate, its constructor being private.
 */
package com.dravelin.common.billing.exceptions

class BillingPlayServiceCrashedException private constructor() : GMSException(0, null, null)
