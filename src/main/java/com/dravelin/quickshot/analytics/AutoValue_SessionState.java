/*
 * Immutable value holder behind SessionState. The constructor rejects a null session id. equals,
 * hashCode and toString all derive from the three fields, so two states with the same id, flag and
 * timestamp compare and hash alike.
 */
package com.dravelin.quickshot.analytics;

import androidx.annotation.NonNull;

public final class AutoValue_SessionState extends SessionState {

  public final String sessionId;

  public final boolean isNew;

  public final long openedTimestamp;

  public AutoValue_SessionState(
      String sessionId,
      boolean isNew,
      long openedTimestamp) {
    // Rejecting null here lets equals and hashCode call sessionId methods without any null check.
    if (sessionId == null) {
      throw new NullPointerException("Null getSessionId");
    }
    this.sessionId = sessionId;
    this.isNew = isNew;
    this.openedTimestamp = openedTimestamp;
  }

  @Override
  @NonNull
  public String getSessionId() {
    return sessionId;
  }

  @Override
  @NonNull
  public boolean isNew() {
    return isNew;
  }

  @Override
  @NonNull
  public long getOpenedTimestamp() {
    return openedTimestamp;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any SessionState, not only this class, and compares through its getters.
    if (o instanceof SessionState) {
      SessionState that = (SessionState) o;
      return (this.sessionId.equals(that.getSessionId()))
           && (this.isNew == that.isNew())
           && (this.openedTimestamp == that.getOpenedTimestamp());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= sessionId.hashCode();
    h$ *= 1000003;
    // 1231 for true and 1237 for false match Boolean.hashCode, and the long below is folded into
    // an int as Long.hashCode does.
    h$ ^= isNew ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (int) ((openedTimestamp >>> 32) ^ openedTimestamp);
    return h$;
  }

  @Override
  public String toString() {
    return "SessionState{"
        + "getSessionId=" + sessionId + ", "
        + "isNew=" + isNew + ", "
        + "openedTimestamp=" + openedTimestamp
        + "}";
  }
}
