/*
 * Lists verification failure reasons, each carrying a message string equal to its constant name.
 */
package com.dravelin.common.billing.verification;

public enum VerificationFailureReason {
  ERROR("ERROR"),
  SERVER_NO_RESPONSE("SERVER_NO_RESPONSE"),
  SERVER_ERROR_RESPONSE("SERVER_ERROR_RESPONSE"),
  SERVER_DENIED_SUBSCRIPTION("SERVER_DENIED_SUBSCRIPTION"),
  TAMPERED_GOOGLE_RESPONSE("TAMPERED_GOOGLE_RESPONSE"),
  INVALID_PAYLOAD("INVALID_PAYLOAD");

  public final String message;

  VerificationFailureReason(String message){
    // A message over 100 characters would throw during enum initialization.
    if(message.length() > 100){
      throw new RuntimeException("Detailed message too long.");
    }
    this.message = message;
  }

}
