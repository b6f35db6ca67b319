/*
 * Checks that events the running application logs arrive at the local stream receiver with their
 * identifying fields, and that turning the analytics preference off stops later events from
 * arriving. The test creates the providers and launches SplashActivity, logs a button press and
 * then calls awaitButton, which keeps flushing the manager's endpoints and searching what the
 * receiver has collected. The opt-out half uses the same polling and expects it to run out with
 * nothing found.
 */
package com.dravelin.quickshot.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.testing.AppRun;
import com.google.gson.JsonObject;

import java.util.Optional;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.kinesis.KinesisReceiver;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDeliveryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void androidId() {
        // A device has an ANDROID_ID (no OAID here); Robolectric's starts empty. The app's analytics
        // read it while the application is injected.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
    }

    @Test
    public void eventsReachTheStreamWithTheirIdsAndNoneAfterOptOut() throws Exception {
        // Try-with-resources closes the receiver even when an assertion fails.
        try (KinesisReceiver receiver = new KinesisReceiver(null)) {
            // The manager comes from the application that the test's context is, so the test logs
            // through the same instance the app uses.
            AnalyticsEventManager analytics = ((QuickshotApplication) context).analyticsEventManager;
            // The process's providers start ProcessLifecycleOwner; the launch brings it to the foreground.
            AppRun.createProviders();
            Robolectric.buildActivity(SplashActivity.class).setup();

            analytics.logButtonPressed("before_opt_out");
            JsonObject event = awaitButton(receiver, analytics, "before_opt_out").get();
            for (String id : new String[] {"event_id", "installation_id", "run_id", "android_id"}) {
                assertTrue(id, event.has(id));
            }
            assertFalse(event.get("session_id").isJsonNull());
            // The version code must be exactly 1212, so a change to the app's version code fails
            // this line.
            assertEquals(1212, event.get("version_code").getAsInt());

            // commit() writes synchronously, so the opt-out is stored before the next event is
            // logged.
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("analytics", false).commit();
            analytics.logButtonPressed("after_opt_out");
            // An absence is only shown once all 25 polls are used up, so this line takes about 5
            // seconds.
            assertFalse(awaitButton(receiver, analytics, "after_opt_out").isPresent());
        }
    }

    /** Flushes until the receiver has the button_pressed event for {@code button}, for 5 s. */
    private static Optional<JsonObject> awaitButton(
            KinesisReceiver receiver, AnalyticsEventManager analytics, String button)
            throws InterruptedException {
        // 25 rounds of a 200 ms sleep give the 5 s bound. Each round flushes again, so an event
        // queued after an earlier flush can still be sent.
        for (int i = 0; i < 25; i++) {
            analytics.flushEndpoints();
            Thread.sleep(200);
            Optional<JsonObject> found = receiver.events().stream()
                    .filter(e -> e.has("button") && button.equals(e.get("button").getAsString()))
                    .findFirst();
            if (found.isPresent()) {
                // A match on the button name must also be a button_pressed event, or the test
                // fails here instead of returning.
                assertEquals("button_pressed", found.get().get("event").getAsString());
                return found;
            }
        }
        return Optional.empty();
    }
}
