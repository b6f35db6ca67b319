package com.dravelin.quickshot.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import androidx.preference.PreferenceManager;

import com.dravelin.common.analytics.AnalyticsEndpoint;
import com.dravelin.common.analytics.KinesisEndpoint;
import com.dravelin.common.utils.android.DeviceCountryLocationProviderImpl;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.billing.ChinaOfferRepository;
import com.dravelin.quickshot.log.utils.OpenAdvertisingId;
import com.dravelin.quickshot.utils.appUsage.UsageIdsManager;
import com.google.common.collect.ImmutableList;
import com.google.gson.JsonObject;

import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.kinesis.KinesisReceiver;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDeliveryTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eventsReachTheStreamWithTheirIdsAndNoneAfterOptOut() throws Exception {
        // A device has an ANDROID_ID (no OAID here); Robolectric's starts empty.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e");
        try (KinesisReceiver receiver = new KinesisReceiver(null)) {
            AnalyticsEventManager analytics = newAnalyticsEventManager();

            analytics.logButtonPressed("before_opt_out");
            JsonObject event = awaitButton(receiver, analytics, "before_opt_out").get();
            for (String id : new String[] {"event_id", "installation_id", "run_id", "android_id"}) {
                assertTrue(id, event.has(id));
            }
            assertEquals(1212, event.get("version_code").getAsInt());

            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean("analytics", false).commit();
            analytics.logButtonPressed("after_opt_out");
            assertFalse(awaitButton(receiver, analytics, "after_opt_out").isPresent());
        }
    }

    /** Flushes until the receiver has the button_pressed event for {@code button}, for 5 s. */
    private static Optional<JsonObject> awaitButton(
            KinesisReceiver receiver, AnalyticsEventManager analytics, String button)
            throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            analytics.flushEndpoints();
            Thread.sleep(200);
            Optional<JsonObject> found = receiver.events().stream()
                    .filter(e -> e.has("button") && button.equals(e.get("button").getAsString()))
                    .findFirst();
            if (found.isPresent()) {
                assertEquals("button_pressed", found.get().get("event").getAsString());
                return found;
            }
        }
        return Optional.empty();
    }

    /** Built as the app's Dagger graph builds it, with the stream settings from the resources. */
    private AnalyticsEventManager newAnalyticsEventManager() {
        Resources res = context.getResources();
        ImmutableList<AnalyticsEndpoint> endpoints = ImmutableList.of(new KinesisEndpoint(context,
                res.getString(R.string.kinesis_stream), res.getString(R.string.kinesis_region),
                res.getString(R.string.kinesis_identity_pool),
                res.getInteger(R.integer.kinesis_submission_interval),
                res.getString(R.string.kinesis_storage_directory)));
        return new AnalyticsEventManager(endpoints, context,
                new QuickshotIdsProvider(new OpenAdvertisingId(context)),
                new AnalyticsUserPreferencesProvider(context), new DeviceCountryLocationProviderImpl(),
                new AppsflyerAnalyticsEventSerializer(), ChinaOfferRepository.INSTANCE,
                new UsageIdsManager(900, null));
    }
}
