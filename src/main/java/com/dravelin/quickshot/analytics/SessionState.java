/*
 * Immutable session record whose factories both build the generated AutoValue_SessionState, so
 * equality is value-based.
 */
package com.dravelin.quickshot.analytics;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SessionState {
  /**
   * Shortcut that fills isNew with false and the timestamp with -1.
   */
  public static SessionState withSessionId(String sessionId) {
    return create(sessionId, false, -1);
  }

  public static SessionState create(
      String sessionId, boolean isNew, long openedTimestamp) {
    return new AutoValue_SessionState(sessionId, isNew, openedTimestamp);
  }

  @NonNull
  public abstract String getSessionId();

  @NonNull
  public abstract boolean isNew();

  @NonNull
  public abstract long getOpenedTimestamp();
}
