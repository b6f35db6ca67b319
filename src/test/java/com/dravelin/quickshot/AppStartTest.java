/*
 * Starts the application named in the manifest with its real object graph. It launches
 * SplashActivity with several intents and follows it to MainActivity. Each test then checks where
 * the navigation graph lands and what the start did: the demo session, onboarding and paywall,
 * sessions from shared images, error fallbacks, and storage clean-up. launchReturning marks
 * onboarding as seen and the paywall as recently shown before launching, so the start treats the
 * user as returning. AppRun.settle gives posted work time to run before the assertions.
 */
package com.dravelin.quickshot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerProperties;
import com.dravelin.quickshot.app.MainActivity;
import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.onboarding.OnboardingFragment;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.utils.Preferences;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app-start jobs, through the application the manifest names and its real graph. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private QuickshotApplication app;

    @BeforeClass
    public static void androidId() {
        // As in StartApp: analytics reads ANDROID_ID while the application is injected. Robolectric
        // clears it after each test and makes the next application before @Before, so only the
        // first test's analytics have it (the others log the error); no test here reads analytics.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
    }

    @Before
    public void setUp() {
        // The manifest names QuickshotApplication, so the Robolectric application can be cast to
        // it.
        app = (QuickshotApplication) RuntimeEnvironment.getApplication();
    }

    /** Launches SplashActivity with {@code intent} and follows it to the screen it lands on. */
    private NavHostFragment launch(Intent intent) throws Exception {
        // AppRun.follow returns the activity the launch ends on; each test requires MainActivity.
        Activity screen = AppRun.follow(intent.setClass(app, SplashActivity.class));
        assertTrue(screen.toString(), screen instanceof MainActivity);
        return (NavHostFragment) ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.main_nav_host_fragment);
    }

    private NavHostFragment launchReturning(Intent intent) throws Exception {
        Preferences.Onboarding.setSeen(app, true);
        // Records that the paywall has just been shown, so the start does not show it again.
        Preferences.SubscriptionScreen.recordLastTimeShown(app);
        return launch(intent);
    }

    @Test
    public void firstLaunchOpensTheDemoInTheEditorWithThePaywallAndOnboardingOverIt() throws Exception {
        // A fresh install with a launcher intent.
        NavHostFragment host = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        NavController nav = host.getNavController();

        assertEquals("demo", app.activeSession.getSessionId());
        // Onboarding is on top of the paywall, which was opened with reason first_launch.
        assertEquals(R.id.onboardingFragment, nav.getCurrentDestination().getId());
        NavBackStackEntry paywall = nav.getPreviousBackStackEntry();
        assertEquals(R.id.subscriptionFragmentOnboarding, paywall.getDestination().getId());
        assertEquals("first_launch", paywall.getArguments().getString("reason"));
        // getBackStackEntry throws when the destination is not on the back stack, so this line
        // asserts the onboarding editor lies beneath.
        nav.getBackStackEntry(R.id.editFragmentOnboarding);
        OnboardingFragment onboarding =
                (OnboardingFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        // The terms dialog is already showing when onboarding appears.
        assertTrue(onboarding.termsDialog.isShowing());

        // Onboarding: the terms must be accepted; Skip shows on the last page and leads to the paywall, once.
        onboarding.termsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Skip is hidden until the last page, index 4.
        View skip = onboarding.requireView().findViewById(R.id.skip_button);
        assertEquals(View.GONE, skip.getVisibility());
        ((ViewPager) onboarding.requireView().findViewById(R.id.onboarding_view_pager)).setCurrentItem(4);
        // Lets the page change settle before Skip is clicked.
        AppRun.settle(100);
        skip.performClick();
        AppRun.settle(100);
        // Skipping records onboarding as shown and pops it, which leaves the paywall on top.
        assertTrue(Preferences.Onboarding.isOnboardingShown(app));
        assertEquals(R.id.subscriptionFragmentOnboarding, nav.getCurrentDestination().getId());
    }

    @Test
    public void cancellingTheTermsClosesTheApp() throws Exception {
        // Cancelling the dialog, not pressing a button, must finish the activity.
        NavHostFragment host = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        ((OnboardingFragment) host.getChildFragmentManager().getPrimaryNavigationFragment()).termsDialog.cancel();
        AppRun.settle(100);
        assertTrue(host.requireActivity().isFinishing());
    }

    @Test
    public void laterLaunchLandsOnTheImportScreen() throws Exception {
        NavHostFragment host = launchReturning(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // A returning user with a plain launcher intent lands on the import screen.
        assertEquals(R.id.importFragment, host.getNavController().getCurrentDestination().getId());
        // AppsFlyer started and took the installation id as its customer id.
        assertEquals(app.quickshotIdsProvider.getInstallationId(app),
                AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
    }

    @Test
    public void sharedImageMakesASessionAndOpensTheEditor() throws Exception {
        // A small 32×24 PNG in the cache directory, to share into the app.
        File image = new File(app.getCacheDir(), "shared.png");
        try (OutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ACTION_SEND carries the image as an EXTRA_STREAM file URI.
        NavHostFragment host = launchReturning(new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image)));

        assertEquals(R.id.editFragment, host.getNavController().getCurrentDestination().getId());
        // The session lookup runs on the io scheduler, and the test blocks for its result.
        SessionEntity session = Single.fromCallable(() -> app.sessionsRepository.dao.getSession(
                app.activeSession.getSessionId())).subscribeOn(Schedulers.io()).blockingGet();
        // The new session's image path holds exactly the shared file's bytes.
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(Paths.get(session.imagePath)));
    }

    @Test
    public void intentWithoutAnImageShowsTheErrorAndFallsBackToMain() throws Exception {
        // ACTION_VIEW with no image shows the generic error toast and falls back to the import
        // screen.
        NavHostFragment host = launchReturning(new Intent(Intent.ACTION_VIEW).setType("image/*"));
        assertEquals(app.getString(R.string.subscription_generic_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.importFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void cleanUpRemovesOldSessionsButNotTheActiveOne() throws Exception {
        // The start's own clean-up, with no active session yet, ends before the sessions exist.
        AppRun.settle(1000);
        // Two hours ago, for old and active; new is dated now.
        Date old = new Date(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        for (String id : new String[] {"old", "active", "new"}) {
            File image = new File(app.getFilesDir(), id + ".jpg");
            image.createNewFile();
            app.sessionsRepository.dao.insertSession(new SessionEntity(id,
                    id.equals("new") ? new Date() : old, false, image.getPath(), image.getPath(), 0))
                    .subscribeOn(Schedulers.io()).blockingAwait();
        }
        // Marking active as the active session must protect it, although it is as old as old.
        app.activeSession.setSessionId("active");
        app.cleanUpStorage();
        // cleanUpStorage finishes in the background, so the test settles before reading.
        AppRun.settle(500);
        List<String> left = new ArrayList<>();
        // Reads up to 10 sessions on the io scheduler and keeps their IDs in the returned order.
        Single.fromCallable(() -> app.sessionsRepository.getSessionItems(0, 10)).subscribeOn(Schedulers.io())
                .blockingGet().forEach(item -> left.add(item.getId()));
        assertEquals(Arrays.asList("active", "new"), left);
        // The removed session's image file is deleted too; the active session's file stays.
        assertFalse(new File(app.getFilesDir(), "old.jpg").exists());
        assertTrue(new File(app.getFilesDir(), "active.jpg").exists());
    }
}
