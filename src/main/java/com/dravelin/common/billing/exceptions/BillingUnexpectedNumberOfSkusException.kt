/*
 * Plain Exception with no message or code, outside the BillingException hierarchy.
 */
package com.dravelin.common.billing.exceptions

class BillingUnexpectedNumberOfSkusException : Exception()
