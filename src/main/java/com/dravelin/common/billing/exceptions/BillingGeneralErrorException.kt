/*
 * GMS billing exception; only code inside the class can call its constructor.
 */
package com.dravelin.common.billing.exceptions

class BillingGeneralErrorException private constructor() : GMSException(0, null, null)
