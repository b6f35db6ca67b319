package com.dravelin.quickshot.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchStateUntilRecorded() {
        assertFalse(Preferences.Onboarding.isOnboardingShown(context));
        assertEquals(Preferences.unsetTimestamp, Preferences.SubscriptionScreen.getLastTimeShown(context));

        Preferences.Onboarding.setSeen(context, true);
        Preferences.SubscriptionScreen.recordLastTimeShown(context);

        assertTrue(Preferences.Onboarding.isOnboardingShown(context));
        assertNotEquals(Preferences.unsetTimestamp, Preferences.SubscriptionScreen.getLastTimeShown(context));
    }

    @Test
    public void dialogShownIsKeptPerIdAndApartFromFeatureCounts() {
        Preferences.AppUsage.incrementFeatureShownCount(context, "sky");
        assertFalse(Preferences.AppUsage.wasDialogShown(context, "sky"));

        Preferences.AppUsage.incrementDialogShownCount(context, "sky");
        assertTrue(Preferences.AppUsage.wasDialogShown(context, "sky"));
        assertFalse(Preferences.AppUsage.wasDialogShown(context, "heal"));
    }
}
