/*
 * GMS billing exception with a private constructor, unreachable from outside code.
 */
package com.dravelin.common.billing.exceptions

class BillingUnmappedErrorException private constructor() : GMSException(0, null, null)
