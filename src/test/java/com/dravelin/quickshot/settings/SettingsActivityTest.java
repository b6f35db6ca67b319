/*
 * Drives the settings screen inside an application started with a stored signed-in token. Each
 * document row opens a text screen whose text starts with the row's title, and back returns to the
 * list; the version row shows its summary. The account row's confirmation dialog starts a mail
 * intent and clears the stored credentials, and the analytics switch turns the preference off.
 */
package com.dravelin.quickshot.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.subscription.PaywallScreenTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Settings as the app injects it, for a user signed in with WeChat (user id lt-1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PaywallScreenTest.SignedInApp.class)
public class SettingsActivityTest {
  private SettingsActivity activity;
  private SettingsFragment fragment;

  @BeforeClass
  public static void androidId() {
    // Sets the secure device id once for the class, before any activity is built.
    Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
  }

  @Before
  public void setUp() {
    activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    // Looked up by the tag the activity adds it under; setup() has already run the activity
    // through its lifecycle.
    fragment = (SettingsFragment)
        activity.getSupportFragmentManager().findFragmentByTag("settingsFragment");
  }

  private Preference preference(int keyRes) {
    return fragment.findPreference(activity.getString(keyRes));
  }

  @Test
  public void eachDocumentRowOpensItsTextScreenAndBackReturns() {
    int[][] rows = {
        {R.string.settings_licenses_key, R.string.settings_licenses},
        {R.string.settings_terms_of_use_key, R.string.settings_terms_of_use},
        {R.string.settings_privacy_policy_key, R.string.settings_privacy_policy}};
    for (int[] row : rows) {
      preference(row[0]).performClick();
      // Idling lets the navigation run before the text view is looked up, and the idle after back
      // returns to the list before the next row is clicked.
      ShadowLooper.idleMainLooper();
      TextView text = activity.findViewById(R.id.file_display_text);
      assertTrue(text.getText().toString().startsWith(activity.getString(row[1])));
      activity.onBackPressed();
      ShadowLooper.idleMainLooper();
    }
    // The version row's summary holds the version name and, in parentheses, the version code.
    assertEquals("1.2.7-cn (1212)", preference(R.string.settings_version_key).getSummary());
  }

  @Test
  public void deletingTheAccountMailsTheRequestAndSignsOut() {
    preference(R.string.settings_account_user_key).performClick();
    // The latest dialog is the confirmation the account row opens; its positive button confirms.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    Intent mail = shadowOf(activity).getNextStartedActivity();
    // The subject ends with the user id carried by the stored token.
    assertEquals("Delete Account Request: lt-1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    assertFalse(QuickshotApplication.instance.userCredentialsManager.hasCredentials());
  }

  @Test
  public void theAnalyticsSwitchTurnsEventsOff() {
    // Enabled by default; one click on the switch turns it off.
    assertTrue(QuickshotApplication.instance.analyticsUserPreferencesProvider.isEnabled());
    fragment.findPreference("analytics").performClick();
    assertFalse(QuickshotApplication.instance.analyticsUserPreferencesProvider.isEnabled());
  }
}
