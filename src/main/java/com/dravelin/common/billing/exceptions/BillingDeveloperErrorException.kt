/*
 * GMS billing exception that code outside this class cannot construct.
 */
package com.dravelin.common.billing.exceptions

class BillingDeveloperErrorException private constructor() : GMSException(0, null, null)
