/*
 * Tracks one purchase flow at a time in static fields guarded by a single lock. startSession
 * clears everything and stamps a start time, a source and a new ULID. The setters fill in offer
 * details and any billing error as the flow goes on. snapshot copies every field into an immutable
 * PurchaseSessionState, whose duration is measured at the moment of the snapshot. The injected
 * instance carries no state, and every member is static.
 */
package com.dravelin.quickshot.analytics;

import com.dravelin.common.billing.BillingResponseCode;
import com.dravelin.common.billing.OfferDetails;
import com.dravelin.common.utils.ULID;
import com.dravelin.quickshot.utils.Uptime;

import java.math.BigDecimal;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class PurchaseSession {
  /**
   * Every read and write of the static fields below synchronizes on this object, so a snapshot
   * never sees a half-applied setOfferDetails.
   */
  public static final Object lock = new Object();

  public static String currency;
  public static String offerId;
  public static BigDecimal price;
  public static long sessionStart;
  public static Integer errorCode;
  public static String sessionId;
  public static String source;

  @Inject
  public PurchaseSession() {
  }

  public static void reset() {
    synchronized (lock) {
      sessionId = null;
      price = null;
      currency = null;
      offerId = null;
      errorCode = null;
      source = null;
      // After a reset, a snapshot's duration equals the whole uptime in seconds, because it
      // subtracts 0.
      sessionStart = 0;
    }
  }

  public static PurchaseSessionState snapshot() {
    synchronized (lock) {
      return new PurchaseSessionState(
          sessionId,
          currency,
          offerId,
          price,
          sessionStart,
          errorCode,
          source
      );
    }
  }

  public static void startSession(String source) {
    reset();
    synchronized (lock) {
      sessionStart = Uptime.uptimeSeconds();
      sessionId = ULID.generate().toString();
      PurchaseSession.source = source;
    }
  }

  public static void setErrorCode(@BillingResponseCode int errorCode) {
    synchronized (lock) {
      PurchaseSession.errorCode = errorCode;
    }
  }

  public static void setOfferDetails(OfferDetails offerDetails) {
    synchronized (lock) {
      currency = offerDetails.getPriceCurrencyCode();
      offerId = offerDetails.getOfferId();
      // Micros become a decimal with scale 6, so 1990000 becomes 1.990000.
      price = BigDecimal.valueOf(offerDetails.getPriceAmountMicros(), 6);
    }
  }

  public static void setOfferId(String offerId) {
    synchronized (lock) {
      PurchaseSession.offerId = offerId;
    }
  }

  public static class PurchaseSessionState {
    public final String sessionId;
    public final String currency;
    public final String offerId;
    public final BigDecimal price;

    public final long sessionDuration;        // Duration of the purchase session
    public final Integer errorCode;
    public final String source;

    public PurchaseSessionState(
        String sessionId,
        String currency,
        String offerId,
        BigDecimal price,
        long sessionStart,
        Integer errorCode,
        String source
    ) {
      this.sessionId = sessionId;
      this.currency = currency;
      this.offerId = offerId;
      this.price = price;
      // Measured when the state is built, not when the session ends: a session started at uptime
      // 100 and snapshotted at 145 gives 45.
      this.sessionDuration = Uptime.uptimeSeconds() - sessionStart;
      this.errorCode = errorCode;
      this.source = source;
    }

    public String getCurrency() {
      return currency;
    }

    @BillingResponseCode
    public int getErrorCode() {
      // Callers must check hasErrorCode first, because a missing code throws rather than returning
      // a default.
      if (!hasErrorCode()) {
        throw new RuntimeException("There is no error code!");
      }

      return errorCode;
    }

    public String getOfferId() {
      return offerId;
    }

    public BigDecimal getPrice() {
      return price;
    }

    public long getSessionDuration() {
      return sessionDuration;
    }

    public String getSessionId() {
      return sessionId;
    }

    public String getSource() {
      return source;
    }

    public boolean hasSessionId() {
      return sessionId != null;
    }

    public boolean hasErrorCode() {
      return errorCode != null;
    }

    @Override
    public String toString() {
      return "PurchaseSessionState{" +
          "sessionId='" + sessionId + '\'' +
          ", currency='" + currency + '\'' +
          ", offerId='" + offerId + '\'' +
          ", price=" + price +
          ", sessionDuration=" + sessionDuration +
          ", errorCode=" + errorCode +
          ", source='" + source + '\'' +
          '}';
    }
  }
}
