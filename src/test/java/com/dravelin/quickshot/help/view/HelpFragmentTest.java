/*
 * Starts the app from its launcher intent with onboarding and the subscription screen already
 * recorded. It then navigates to help with the sky tutorial's id as an argument. It checks that
 * the list opens at that tutorial and that the contact button starts an activity whose intent
 * wraps a send-mail intent to the configured contact address.
 */
package com.dravelin.quickshot.help.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.utils.Preferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpFragmentTest {

  @BeforeClass
  public static void androidId() {
    // Gives the shadowed secure settings a fixed Android ID once, before any test starts the app.
    Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
  }

  @Test
  public void opensAtTheGivenTutorialAndContactUsOpensTheFeedbackMail() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Both preferences are written before launch, so the start flow sees onboarding as seen and
    // the subscription screen as already shown.
    Preferences.Onboarding.setSeen(app, true);
    Preferences.SubscriptionScreen.recordLastTimeShown(app);
    // AppRun.follow is expected to return a FragmentActivity that hosts the main nav host
    // fragment.
    NavHostFragment host = (NavHostFragment) ((FragmentActivity) AppRun.follow(
        new Intent(app, SplashActivity.class).setAction(Intent.ACTION_MAIN)))
        .getSupportFragmentManager().findFragmentById(R.id.main_nav_host_fragment);
    Bundle args = new Bundle();
    // The tutorial is passed as a resource id under the HELP_ITEM_ID key.
    args.putInt("HELP_ITEM_ID", R.id.help_item_sky);
    host.getNavController().navigate(R.id.action_show_help, args);
    AppRun.settle(500);
    // The nav host's primary navigation fragment is the destination just reached, which the test
    // casts to HelpFragment.
    HelpFragment fragment = (HelpFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();

    // The sky tutorial is third in the list.
    assertEquals(2, fragment.layoutManager.findFirstVisibleItemPosition());

    fragment.requireView().findViewById(R.id.contact_button).performClick();
    // The started activity's intent carries the actual mail intent inside EXTRA_INTENT.
    Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    // The first recipient must match the contact_email_address string resource.
    assertEquals(app.getString(R.string.contact_email_address),
        mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
  }
}
