/*
 * Declares the three outcomes a payload validation can have: valid, expired or illegal.
 */
package com.dravelin.common.billing.verification;

import java.util.concurrent.TimeUnit;

public class ExternalJwsPayloadManager {
  public static class PayloadValidationResult {
    public enum ValidationResult {
      VALID,
      EXPIRED,
      ILLEGAL
    }
  }

  static { TimeUnit.DAYS.toSeconds(1); }
}
