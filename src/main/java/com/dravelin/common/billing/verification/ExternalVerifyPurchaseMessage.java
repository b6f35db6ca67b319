/*
 * Carries the fields of a purchase to verify and gives it value equality and a matching hash over
 * all six fields.
 */
package com.dravelin.common.billing.verification;

import java.util.Objects;

/** POJO describing a purchase to verify. */
public class ExternalVerifyPurchaseMessage {
  public String packageName;
  public String productId;
  public Long expiryTime;
  public String purchaseToken;
  public String developerPayload;
  public boolean subscription;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact class must match, so an instance of a subclass never equals this one.
    if (o == null || ExternalVerifyPurchaseMessage.class != o.getClass()) {
      return false;
    }
    ExternalVerifyPurchaseMessage that = (ExternalVerifyPurchaseMessage) o;
    // packageName, productId and purchaseToken are compared with equals and must be non-null on
    // this object, while expiryTime and developerPayload may be null on either side.
    return subscription == that.subscription
        && packageName.equals(that.packageName)
        && productId.equals(that.productId)
        && purchaseToken.equals(that.purchaseToken)
        && Objects.equals(expiryTime, that.expiryTime)
        && Objects.equals(developerPayload, that.developerPayload);
  }

  @Override
  public int hashCode() {
    return Objects.hash(
        packageName, productId, purchaseToken, expiryTime, developerPayload, subscription);
  }
}
