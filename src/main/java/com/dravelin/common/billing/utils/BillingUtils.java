/*
 * Loads the native "billing" library once, when this class is first initialized.
 */
package com.dravelin.common.billing.utils;

public final class BillingUtils {
  static {
    System.loadLibrary("billing");
  }
}
