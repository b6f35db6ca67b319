/*
 * Checks how UsageIdsManager renews its IDs as the app moves between foreground and background,
 * with a 900-second session timeout. Robolectric's SystemClock is moved forward by
 * ShadowSystemClock.advanceBy, so the timeout can be crossed without waiting.
 */
package com.dravelin.common.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.dravelin.common.utils.ULID;

import java.time.Duration;
import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class UsageIdsManagerTest {
  @Test
  public void sessionIdIsRenewedOnlyAfterTheTimeoutInBackground() {
    UsageIdsManager ids = new UsageIdsManager(900);
    ULID runId = ids.getRunId();
    ids.onForeground();
    Optional<ULID> session = ids.getAppSessionId();
    Optional<ULID> foreground = ids.getForegroundId();
    assertTrue(session.isPresent());

    ids.onBackground();
    assertFalse(ids.getForegroundId().isPresent());
    // 899 s is just under the 900 s timeout. The app session survives, but each return to the
    // foreground gets a new foreground ID.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(899));
    ids.onForeground();
    assertEquals(session, ids.getAppSessionId());
    assertNotEquals(foreground, ids.getForegroundId());

    ids.onBackground();
    // 901 s is past the timeout, so the session ID changes while the run ID stays the same for the
    // whole process.
    ShadowSystemClock.advanceBy(Duration.ofSeconds(901));
    ids.onForeground();
    assertNotEquals(session, ids.getAppSessionId());
    assertEquals(runId, ids.getRunId());
  }

}
