/*
 * Declares a class with no fields or methods of its own.
 */
package com.dravelin.common.billing.verification;

public class ExternalPurchaseVerifierConfiguration {}
