/*
 * Decides whether the subscription screen should appear at launch. shouldShowSubscriptionScreen
 * waits for the first known premium status, never shows the screen to premium users, always shows
 * it when it has never been shown, and otherwise defers to isScreenDue, which requires more than
 * one day since it was last shown.
 */
package com.dravelin.quickshot.imports;

import com.dravelin.quickshot.billing.IsPremiumUserProvider;
import com.dravelin.quickshot.billing.PremiumStatus;
import com.dravelin.quickshot.utils.Preferences;

import io.reactivex.Single;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

public class SubscriptionScreenCoordinator {
  public final IsPremiumUserProvider isPremiumUserProvider;

  @Inject
  public SubscriptionScreenCoordinator(IsPremiumUserProvider isPremiumUserProvider) {
    this.isPremiumUserProvider = isPremiumUserProvider;
  }

  /**
   * Both times are read in UTC, where adding one calendar day adds exactly 24 hours. Example: last
   * shown at 1000 ms gives a deadline of 86,401,000 ms; a current time of 86,401,000 returns false
   * because after is strict, and 86,401,001 returns true.
   */
  public final Boolean isScreenDue(long currentTimeMillis, long lastShownTimestamp) {
    Calendar current = Calendar.getInstance();
    current.setTimeZone(TimeZone.getTimeZone("UTC"));
    current.setTime(new Date(currentTimeMillis));

    Calendar lastShownDay = Calendar.getInstance();
    lastShownDay.setTimeZone(TimeZone.getTimeZone("UTC"));
    lastShownDay.setTimeInMillis(lastShownTimestamp);
    lastShownDay.add(Calendar.DATE, 1);
    return current.after(lastShownDay);
  }

  public Single<Boolean> shouldShowSubscriptionScreen(
      long currentTimestamp, long lastShownTimestamp) {
    // firstOrError takes the first status other than Uninitialized; if the stream fails or ends
    // without one, onErrorReturn turns that into false.
    return isPremiumUserProvider
        .observeUserStatus()
        .filter(userStatus -> userStatus != PremiumStatus.Uninitialized)
        .firstOrError()
        .map(
            isPremiumUser -> {
              if (isPremiumUser == PremiumStatus.Premium) {
                return false;
              } else {
                // A stored timestamp equal to Preferences.unsetTimestamp means the screen has
                // never been shown.
                if (lastShownTimestamp == Preferences.unsetTimestamp) {
                  return true;
                } else {
                  return isScreenDue(currentTimestamp, lastShownTimestamp);
                }
              }
            })
        .onErrorReturn(
            error -> {
              return false;
            });
  }
}
