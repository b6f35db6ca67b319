/*
 * Runs the paywall end to end under Robolectric, with four local servers started before each test
 * and closed after it. Each test launches the app from the splash intent as a returning user,
 * opens the subscription screen through the global navigation action, stops the endless carousel
 * and advances the main looper by clock. It then taps offers, continue, restore or close and
 * checks toasts, started activities, premium status and the navigation destination. The nested
 * application class stores a signed token before start-up so that a test, and the settings test,
 * can begin signed in.
 */
package com.dravelin.quickshot.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.recyclerview.widget.RecyclerView;
import androidx.security.crypto.MasterKey;

import com.dravelin.auth.WeChatReplies;
import com.dravelin.auth.wxapi.WXEntryActivity;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.SplashActivity;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.edit.features.FeatureItem;
import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.subscription.ui.AlertDialogFragment;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;
import com.dravelin.quickshot.utils.Preferences;

import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Optional;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.assets.AssetServer;
import standin.fortress.FortressServer;
import standin.griffin.GriffinServer;
import standin.kinesis.KinesisReceiver;

/** The paywall as a returning user opens it (the app's global action), against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PaywallScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * All four servers, closed one by one after each test; griffin is also kept on its own so a
     * test can close it before launching.
     */
    private AutoCloseable[] servers;
    private GriffinServer griffin;
    private Activity main;
    /**
     * Set by launch() and read by the tests for navigation and the current destination.
     */
    private NavController nav;

    /** Starts with a WeChat user's token stored, as after an earlier sign-in. */
    public static class SignedInApp extends QuickshotApplication {
        @Override
        public void onCreate() {
            try {
                // Writes the signed token under key "ac" in the encrypted auth_preferences file
                // before super.onCreate(), so it is already stored when the application's own
                // start-up runs; it expires one hour (3,600,000 ms) from now.
                EncryptedSharedPreferences.create(this, "auth_preferences",
                        new MasterKey.Builder(this).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM)
                        .edit().putString("ac", FortressServer.signToken("wechat",
                                "com.dravelin.quickshot.cn::a::production", "lt-1",
                                System.currentTimeMillis() + 3_600_000)).commit();
            } catch (Exception e) {
                // A failure to write the encrypted preferences stops the run here instead of
                // letting it start signed out.
                throw new AssertionError(e);
            }
            super.onCreate();
        }
    }

    @Before
    public void startServers() throws Exception {
        // The device id is set again before every test.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
        // Started first and kept in its own field so that offersThatFailToLoadShowTheAlert can
        // close it.
        griffin = new GriffinServer(GriffinServer.PORT).start();
        servers = new AutoCloseable[] {AssetServer.startDefault(),
            new KinesisReceiver(new File("target/paywall-analytics.jsonl")),
            new FortressServer(FortressServer.PORT).start(), griffin};
    }

    @After
    public void stopServers() throws Exception {
        for (AutoCloseable server : servers) {
            // Every server, griffin included, is closed after the test, even if griffin was closed
            // early.
            server.close();
        }
    }

    /** Launches as a returning user (paywall already seen today). */
    private NavHostFragment launch() throws Exception {
        // Onboarding marked seen and the paywall recorded as shown now, so the launch takes the
        // returning-user path.
        Preferences.Onboarding.setSeen(context, true);
        Preferences.SubscriptionScreen.recordLastTimeShown(context);
        // follow() runs the splash activity and each activity it starts, and returns the last one
        // reached.
        main = AppRun.follow(new Intent(context, SplashActivity.class)
                .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        NavHostFragment host = (NavHostFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_nav_host_fragment);
        nav = host.getNavController();
        return host;
    }

    /** Opens the paywall with the app's global action. */
    private SubscriptionFragment openPaywall() throws Exception {
        NavHostFragment host = launch();
        Bundle args = new Bundle();
        args.putString("reason", "test");
        // The navigation action takes a "reason" argument, given here as "test".
        nav.navigate(R.id.action_show_subscription, args);
        // Runs the navigation now, so the paywall is the host's primary fragment when it is read.
        host.getChildFragmentManager().executePendingTransactions();
        SubscriptionFragment paywall =
                (SubscriptionFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Stopped before settling, since the main looper would otherwise never idle.
        stopCarousel(paywall);
        settle(1500);
        return paywall;
    }

    /** The feature carousel scrolls without end, so the main looper would never idle: stop it. */
    private static void stopCarousel(SubscriptionFragment paywall) {
        RecyclerView carousel = paywall.requireView().findViewById(R.id.carousel_rv);
        carousel.clearOnScrollListeners();
        carousel.stopScroll();
    }

    /** Runs the main looper by clock, as the feature carousel scrolls without end. */
    private static void settle(long millis) throws InterruptedException {
        // Advances Robolectric's clock 20 ms at a time and sleeps the same 20 ms of real time, so
        // background threads progress too; settle(1500) is 75 steps.
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static View row(SubscriptionFragment paywall, int i) {
        // The offer row at index i of the offers container, in child order.
        return paywall.offersContainer.getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void offersInOrderTapSelectsAndContinueStartsSignInAndRestoreSignedOutSignsInThenRestores() throws Exception {
        SubscriptionFragment paywall = openPaywall();
        // The three offers in the order the rows must appear, with their prices as displayed.
        String[] primary = {"Monthly: CN¥18.00/month", "Yearly: CN¥8.16/month", "Lifetime: CN¥168.00"};
        for (int i = 0; i < primary.length; i++) {
            assertEquals(primary[i], text(row(paywall, i), R.id.subscription_item_offer_primary_text));
        }
        // The yearly offer carries the value tag and is selected from the start, so continue is
        // enabled at once.
        assertEquals("Most popular\nSave 55%", text(row(paywall, 1), R.id.subscription_item_value_tag_label));
        assertTrue(row(paywall, 1).isSelected());
        assertTrue(paywall.continueButton.isEnabled());

        // Tapping the lifetime row moves the selection to it and away from the yearly row.
        row(paywall, 2).performClick();
        settle(300);
        assertTrue(row(paywall, 2).isSelected());
        assertFalse(row(paywall, 1).isSelected());

        paywall.continueButton.performClick();
        settle(1000);
        // Sign-in goes to WeChat, which this device lacks.
        assertEquals(context.getString(R.string.login_wechat_app_not_installed_message),
                ShadowToast.getTextOfLatestToast());
        // The failed sign-in leaves the user without premium.
        assertFalse(QuickshotApplication.instance.isPremiumUserProvider.getCurrentStatus().isPremium());

        // Restore, signed out: WeChat (installed now) signs the user in, then that account's
        // purchases are restored, with the signed-in restore's answer; no payment starts.
        WeChatReplies.installWeChat(context);
        paywall.requireView().findViewById(R.id.subscription_restore_purchase).performClick();
        settle(500);
        // The restore click started the sign-in activity; its state extra is passed into the reply
        // built below.
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building WXEntryActivity with a successful reply carrying code "wx-code" and running
        // create() hands the sign-in result to the app.
        Robolectric.buildActivity(WXEntryActivity.class, WeChatReplies.authReply(context,
                signIn.getStringExtra("_wxapi_sendauth_req_state"), "wx-code", BaseResp.ErrCode.ERR_OK)).create();
        settle(1500);
        // The sign-in succeeded, yet the restore ends in the generic error toast.
        assertTrue(QuickshotApplication.instance.userCredentialsManager.hasCredentials());
        assertEquals(context.getString(R.string.subscription_generic_error_message), ShadowToast.getTextOfLatestToast());
        // No further activity was started after the sign-in, so no payment began.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(QuickshotApplication.instance.isPremiumUserProvider.getCurrentStatus().isPremium());
    }

    @Test
    @Config(application = SignedInApp.class)
    public void restoreAgainstAnAnswerSignedWithAnUnknownKeyFailsAndStaysUnpaid() throws Exception {
        // The stand-in signs its entitlement list with its own key, which the app does not hold,
        // so the app refuses the list: restore ends in the generic error, never in "premium".
        SubscriptionFragment paywall = openPaywall();
        paywall.requireView().findViewById(R.id.subscription_restore_purchase).performClick();
        settle(1500);
        assertEquals(context.getString(R.string.subscription_generic_error_message), ShadowToast.getTextOfLatestToast());
        assertFalse(QuickshotApplication.instance.isPremiumUserProvider.getCurrentStatus().isPremium());
    }

    @Test
    public void offersThatFailToLoadShowTheAlert() throws Exception {
        // Closing griffin before launch makes the offers fail to load, as the disabled continue
        // button and the alert below show.
        griffin.close();
        SubscriptionFragment paywall = openPaywall();
        // A longer settle leaves time for the failed load to reach the screen.
        settle(3000);
        assertFalse(paywall.continueButton.isEnabled());
        Fragment alert = paywall.getChildFragmentManager().findFragmentByTag("SubscriptionAlertDialog");
        // The alert is shown as a child of the paywall under the tag "SubscriptionAlertDialog",
        // with the network error title in its arguments.
        assertTrue(((AlertDialogFragment) alert).requireDialog().isShowing());
        assertEquals(context.getString(R.string.subscription_network_error_dialog_title),
                alert.requireArguments().getString("title"));
    }

    @Test
    public void closeReturnsToImport() throws Exception {
        SubscriptionFragment paywall = openPaywall();
        paywall.requireView().findViewById(R.id.subscription_close_btn).performClick();
        settle(500);
        // Closing the paywall navigates back to the import screen.
        assertEquals(R.id.importFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void proFeatureSendsNonPremiumUserToThePaywallDialog() throws Exception {
        NavHostFragment host = launch();
        // A bare root node with no children is enough for the toolbar state.
        FeatureNode root = FeatureNode.create(FeatureItem.builder().setId("quickshot").setTitle("")
                .setStyle(ToolbarItemStyle.ICON).build(), List.of());
        // A state with a named sky, which the default pro configuration blocks for a non-premium
        // user; the second check at the end reuses its UI state with a default session state,
        // which is not blocked.
        EditState state = EditState.create(SessionState.builder()
                .setSkyModel(SkyModel.builder().setName(Optional.of("VLT01.jpg")).build()).build(),
                UiState.builder().setToolbarState(ToolbarState.ofNode(root)).setWasMagicFixUsed(false).build(),
                false);
        ProFeatureBlocker blocker = new ProFeatureBlocker(
                QuickshotApplication.instance.isPremiumUserProvider, ProFeaturesConfiguration.defaultConfiguration);

        // Blocking returns true and navigates to the subscription dialog destination.
        assertTrue(blocker.blockIfNotPremium(nav, state));
        host.getChildFragmentManager().executePendingTransactions();
        assertEquals(R.id.subscriptionDialogFragment, nav.getCurrentDestination().getId());
        // The paywall is nested inside the dialog fragment's own child manager, under the tag
        // "SubscriptionFragment".
        Fragment dialog = host.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubscriptionDialogFragment).findFirst().get();
        dialog.getChildFragmentManager().executePendingTransactions();
        SubscriptionFragment paywall = (SubscriptionFragment)
                dialog.getChildFragmentManager().findFragmentByTag("SubscriptionFragment");
        stopCarousel(paywall);
        settle(1500);
        // Opened this way, the paywall runs in dialog mode and reaches the resumed state.
        assertTrue(paywall.isDialog && paywall.isResumed());
        assertFalse(blocker.blockIfNotPremium(nav, EditState.create(SessionState.builder().build(),
                state.uiState(), false)));
    }
}
