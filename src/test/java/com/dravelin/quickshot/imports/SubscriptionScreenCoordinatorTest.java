/*
 * Checks SubscriptionScreenCoordinator's decision whether to show the subscription screen for a
 * given clock time and last-shown time, using a fake premium-status provider whose three methods
 * all read one Observable.
 */
package com.dravelin.quickshot.imports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PremiumStatus;
import com.dravelin.quickshot.utils.Preferences;

import io.reactivex.Observable;
import io.reactivex.Single;

import org.junit.Test;

public class SubscriptionScreenCoordinatorTest {
  /**
   * One day in milliseconds, 86,400,000.
   */
  private static final long DAY = 24 * 60 * 60 * 1000L;

  /**
   * Each provider method reads the same statuses stream: observeUserStatus returns it,
   * refreshStatus takes its first item, and getCurrentStatus blocks on its first item.
   */
  private static SubscriptionScreenCoordinator coordinator(Observable<PremiumStatus> statuses) {
    return new SubscriptionScreenCoordinator(new IsPremiumUserProvider() {
      @Override public Observable<PremiumStatus> observeUserStatus() { return statuses; }
      @Override public Single<PremiumStatus> refreshStatus() { return statuses.firstOrError(); }
      @Override public PremiumStatus getCurrentStatus() { return statuses.blockingFirst(); }
    });
  }

  private static boolean shows(Observable<PremiumStatus> statuses, long now, long lastShown) {
    // Blocks on the coordinator's Single so the test reads the decision synchronously.
    return coordinator(statuses).shouldShowSubscriptionScreen(now, lastShown).blockingGet();
  }

  @Test
  public void aNonPremiumUserSeesItWhenNeverShownOrAfterMoreThanAUtcDay() {
    // The stream starts with Uninitialized and only then gives NotPremium.
    Observable<PremiumStatus> notPremium =
        Observable.just(PremiumStatus.Uninitialized, PremiumStatus.NotPremium);
    assertTrue(shows(notPremium, 5 * DAY, Preferences.unsetTimestamp));
    // Shown exactly one day earlier, 5 * DAY minus 4 * DAY, is not enough; one millisecond more
    // is.
    assertFalse(shows(notPremium, 5 * DAY, 4 * DAY));
    assertTrue(shows(notPremium, 5 * DAY + 1, 4 * DAY));
  }

  @Test
  public void premiumUsersAndFailuresNeverSeeIt() {
    assertFalse(shows(Observable.just(PremiumStatus.Premium), 5 * DAY, Preferences.unsetTimestamp));
    // A failing status stream also gives false rather than an error.
    assertFalse(shows(Observable.error(new RuntimeException("billing down")), 5 * DAY,
        Preferences.unsetTimestamp));
  }
}
