package com.dravelin.quickshot.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravelin.quickshot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user's launch does: starts the activity an intent names, then each activity
 * that one starts, letting the main looper and the background threads run, and reads the screen
 * it lands on.
 */
public final class AppRun {

    /**
     * The paywall's feature carousel restarts its smooth scroll whenever a step moves it under
     * 2 px. On Robolectric's clock a step moves it none, so it would restart without end and the
     * main looper never rest: its scroll listener is taken off once its view is made.
     */
    private static final FragmentManager.FragmentLifecycleCallbacks CAROUSEL_STOPPER =
            new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager manager, Fragment fragment,
                        View view, Bundle state) {
                    RecyclerView carousel = view.findViewById(R.id.carousel_rv);
                    if (carousel != null) {
                        carousel.clearOnScrollListeners();
                    }
                }
            };

    /** The controller of the activity on top, the one the user sees. */
    private static ActivityController<? extends Activity> shown;

    private AppRun() {
    }

    /**
     * Makes the manifest's content providers, as Android does when the process starts (Robolectric
     * makes one on first use): lifecycle-process's starts ProcessLifecycleOwner, which tells the app
     * of foreground and background.
     */
    public static void createProviders() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** Runs the main looper for {@code millis} while other threads work. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches {@code intent}'s activity and follows the activities started after it. */
    public static Activity follow(Intent intent) throws Exception {
        Activity current = null;
        Intent next = intent;
        while (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            if (controller.get() instanceof FragmentActivity) {
                ((FragmentActivity) controller.get()).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(CAROUSEL_STOPPER, true);
            }
            // As on a device: the activity on top pauses, the new one comes up, the old one stops
            // (and goes, if it finished).
            if (shown != null && shown.get().getApplication() != RuntimeEnvironment.getApplication()) {
                shown = null; // an earlier test's
            }
            if (shown != null) {
                shown.pause();
            }
            current = controller.setup().get();
            if (shown != null) {
                shown.stop();
                if (shown.get().isFinishing()) {
                    shown.destroy();
                }
            }
            shown = controller;
            next = null;
            for (int i = 0; i < 150 && next == null; i++) {
                settle(20);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && (next.getComponent() == null || !next.getComponent().getPackageName()
                        .equals(RuntimeEnvironment.getApplication().getPackageName()))) {
                    // Another app's screen (a permission request, a chooser): nothing to follow.
                    System.out.println("started: " + next);
                    next = null;
                }
            }
        }
        settle(500);
        return current;
    }

    /** Sends the app to the background, as the home button does: the activity on top pauses and stops. */
    public static void background() {
        shown.pause().stop();
    }

    /** The dialog on top that is showing and not hidden, or null. */
    public static Dialog shownDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).getWindow().getDecorView().isShown()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The activity, its shown fragments (innermost last), a shown dialog, the last toast and the visible texts. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            for (String fragment : shownFragments(((FragmentActivity) activity).getSupportFragmentManager())) {
                out.append("\nfragment: ").append(fragment);
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            out.append("\ndialog: ").append(dialog.getClass().getName());
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        if (ShadowToast.getLatestToast() != null) {
            out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
        }
        for (String text : texts) {
            out.append("\ntext: ").append(text);
        }
        return out.toString();
    }

    /** The fragment class names shown through {@code manager}, nested ones after their parent. */
    public static List<String> shownFragments(FragmentManager manager) {
        List<String> names = new ArrayList<>();
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                names.add(fragment.getClass().getName());
                names.addAll(shownFragments(fragment.getChildFragmentManager()));
            }
        }
        return names;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // The first frame starts the views' animations (the toolbar's fade-in), whose clock a
        // drawing outside the window doesn't move: end them and draw again.
        root.draw(new Canvas(bitmap));
        endAnimations(root);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            endAnimations(((ViewGroup) view).getChildAt(i));
        }
    }
}
