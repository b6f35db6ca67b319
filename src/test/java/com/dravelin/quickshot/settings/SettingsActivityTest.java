package com.dravelin.quickshot.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.dravelin.auth.AuthenticationService;
import com.dravelin.auth.UserCredentials;
import com.dravelin.auth.UserCredentialsManager;
import com.dravelin.common.di.DaggerPreferenceFragmentCompat_MembersInjector;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.ScreensTestApp;
import com.dravelin.quickshot.ScreensTestHost;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;

import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensTestApp.class)
public class SettingsActivityTest {
  private UserCredentials credentials = new UserCredentials() {
    @Override public String getUserId() { return "wechat-user"; }
  };
  private int logouts;
  private SettingsActivity activity;
  private SettingsFragment fragment;
  private AnalyticsEventManager analytics;

  @Before
  public void setUp() {
    UserCredentialsManager manager = new UserCredentialsManager() {
      @Override public Single<LoginResult> login(AuthenticationService.Provider provider) {
        return Single.never();
      }
      @Override public Completable logout() {
        return Completable.fromAction(() -> { logouts++; credentials = null; });
      }
      @Override public UserCredentials getCurrentCredentials() { return credentials; }
      @Override public Observable<Optional<UserCredentials>> observeCredentials() {
        return Observable.just(Optional.ofNullable(credentials));
      }
      @Override public boolean hasCredentials() { return credentials != null; }
    };
    ScreensTestHost.setUp(Map.of(
        SettingsActivity.class, a -> DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
            (SettingsActivity) a, ScreensTestHost.injector),
        SettingsFragment.class, f -> {
          DaggerPreferenceFragmentCompat_MembersInjector.injectDispatchingInjector(
              (SettingsFragment) f, ScreensTestHost.injector);
          SettingsFragment_MembersInjector.injectUserCredentialsManager((SettingsFragment) f, manager);
        }));
    analytics = ScreensTestHost.analytics();
    activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    fragment = (SettingsFragment)
        activity.getSupportFragmentManager().findFragmentByTag("settingsFragment");
  }

  private Preference preference(int keyRes) {
    return fragment.findPreference(activity.getString(keyRes));
  }

  @After
  public void tearDown() {
    ScreensTestHost.tearDown();
  }

  @Test
  public void eachDocumentRowOpensItsTextScreenAndBackReturns() {
    int[][] rows = {
        {R.string.settings_licenses_key, R.string.settings_licenses},
        {R.string.settings_terms_of_use_key, R.string.settings_terms_of_use},
        {R.string.settings_privacy_policy_key, R.string.settings_privacy_policy}};
    for (int[] row : rows) {
      preference(row[0]).performClick();
      ShadowLooper.idleMainLooper();
      TextView text = activity.findViewById(R.id.file_display_text);
      assertTrue(text.getText().toString().startsWith(activity.getString(row[1])));
      activity.onBackPressed();
      ShadowLooper.idleMainLooper();
    }
    assertEquals("1.2.7-cn (1212)", preference(R.string.settings_version_key).getSummary());
  }

  @Test
  public void deletingTheAccountMailsTheRequestAndSignsOut() {
    preference(R.string.settings_account_user_key).performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals("Delete Account Request: wechat-user", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals(1, logouts);
  }

  @Test
  public void theAnalyticsSwitchTurnsEventsOff() {
    analytics.logButtonPressed("before");
    fragment.findPreference("analytics").performClick();
    analytics.logButtonPressed("after");
    assertEquals(1, ScreensTestHost.eventCount("button_pressed"));
  }
}
