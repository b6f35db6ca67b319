package com.dravelin.common.analytics;

import android.os.SystemClock;

import com.dravelin.common.utils.ULID;

import java.util.Optional;

/**
 * Usage ids of analytics events: a run id for the process; an app session id that starts on the
 * first foreground and is renewed when the app comes back after more than the session timeout in
 * the background; a foreground id for each stay in the foreground.
 */
public class UsageIdsManager {
  private final long sessionTimeoutMillis;
  private final ULID runId = ULID.generate();
  private Optional<ULID> appSessionId = Optional.empty();
  private Optional<ULID> foregroundId = Optional.empty();
  /** When the app last went to the background; -1 while it hasn't. */
  private long backgroundSince = -1;

  public UsageIdsManager(int sessionTimeoutSec) {
    this.sessionTimeoutMillis = sessionTimeoutSec * 1000L;
  }

  /** Starts a new app session if there is none or the last one timed out in the background. */
  public synchronized void updateIds() {
    boolean timedOut = backgroundSince >= 0
        && now() - backgroundSince > sessionTimeoutMillis;
    if (!appSessionId.isPresent() || timedOut) {
      appSessionId = Optional.of(ULID.generate());
    }
  }

  public synchronized void onForeground() {
    updateIds();
    backgroundSince = -1;
    foregroundId = Optional.of(ULID.generate());
  }

  public synchronized void onBackground() {
    backgroundSince = now();
    foregroundId = Optional.empty();
  }

  public ULID getRunId() {
    return runId;
  }

  public synchronized Optional<ULID> getAppSessionId() {
    return appSessionId;
  }

  public synchronized Optional<ULID> getForegroundId() {
    return foregroundId;
  }

  private static long now() {
    return SystemClock.elapsedRealtime();
  }
}
