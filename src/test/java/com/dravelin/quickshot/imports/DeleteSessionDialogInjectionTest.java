package com.dravelin.quickshot.imports;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeleteSessionDialogInjectionTest {

  @Test
  public void theAppInjectsTheDeleteDialog() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e");
    Preferences.Onboarding.setSeen(context, true);
    Preferences.SubscriptionScreen.recordLastTimeShown(context);
    FragmentActivity main = (FragmentActivity) AppRun.follow(
        new Intent(context, SplashActivity.class).setAction(Intent.ACTION_MAIN));

    new DeleteSessionDialog().show(main.getSupportFragmentManager(), "deleteSession");
    AppRun.settle(200);

    assertNotNull(ShadowDialog.getLatestDialog());
  }
}
