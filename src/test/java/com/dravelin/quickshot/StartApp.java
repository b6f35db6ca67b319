package com.dravelin.quickshot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravelin.auth.WeChatReplies;
import com.dravelin.auth.wxapi.WXEntryActivity;
import com.dravelin.common.billing.wechat.WXPayEntryActivity;
import com.dravelin.quickshot.imports.FakeMediaStore;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.utils.Preferences;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import standin.assets.AssetServer;
import standin.fortress.FortressServer;
import standin.griffin.GriffinServer;
import standin.kinesis.KinesisReceiver;

/**
 * The start command (not a test; run it by name):
 * mvn -B test -Dtest=StartApp [-Dstart.image=photo.jpg [-Dstart.action=send]] [-Dstart.returning=true]
 *     [-Dstart.gallery=DIR] [-Dstart.steps="tap:Sky;back"] [-Dstart.screenshot=target/start.png]
 * Starts the stand-in servers, lets Robolectric create the application from the manifest, launches
 * SplashActivity (with the image as an open-with VIEW or a share SEND intent), follows the
 * activities it starts, plays the steps (see the README), prints the screen it lands on and saves a
 * screenshot. Then the app goes to the background, which sends its analytics events; those that
 * reach the stream stand-in are written to target/start-analytics.jsonl.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    private static final File ANALYTICS = new File("target/start-analytics.jsonl");

    @Test
    public void start() throws Exception {
        // A device has an ANDROID_ID (there is no OAID here); Robolectric's is empty. Set before
        // the application is made, as analytics reads it while the application is injected. The
        // stand-ins start before it too (it prefetches assets as it starts), once Robolectric has
        // made Conscrypt the TLS provider: the application is made lazily, by getApplication().
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
        ANALYTICS.delete();
        try (AssetServer assets = AssetServer.startDefault();
                KinesisReceiver kinesis = new KinesisReceiver(ANALYTICS);
                FortressServer fortress = new FortressServer(FortressServer.PORT).start();
                GriffinServer griffin = new GriffinServer(GriffinServer.PORT).start()) {
            run(RuntimeEnvironment.getApplication());
            // As the home button does: the app's analytics are sent when it goes to the background.
            AppRun.background();
            for (int i = 0; i < 100 && kinesis.events().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            System.out.println("analytics: " + kinesis.events().size() + " events in " + ANALYTICS);
        }
    }

    private static void run(Context context) throws Exception {
        AppRun.createProviders();
        if (Boolean.getBoolean("start.returning")) {
            Preferences.Onboarding.setSeen(context, true);
            Preferences.SubscriptionScreen.recordLastTimeShown(context);
        }
        String gallery = System.getProperty("start.gallery", "");
        if (!gallery.isEmpty()) {
            // The device's photos: each image below the folder, its folder as its album.
            FakeMediaStore media = FakeMediaStore.install();
            try (Stream<Path> files = Files.walk(Paths.get(gallery).toAbsolutePath())) {
                files.map(Path::toFile).filter(f -> f.getName().matches("(?i).*\\.(jpe?g|png)"))
                        .forEach(f -> media.addImage(f.getPath(), f.getParent(), f.getParentFile().getName(),
                                f.getName().toLowerCase().endsWith("png") ? "image/png" : "image/jpeg",
                                f.lastModified() / 1000));
            }
        }
        Intent intent = new Intent(context, SplashActivity.class);
        String image = System.getProperty("start.image", "");
        if (image.isEmpty()) {
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else if ("send".equals(System.getProperty("start.action"))) {
            intent.setAction(Intent.ACTION_SEND).setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image).getAbsoluteFile()));
        } else {
            intent.setAction(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(new File(image).getAbsoluteFile()), "image/*");
        }
        // WeChat is installed (its replies are played by the wechat: steps).
        WeChatReplies.installWeChat(context);
        Activity screen = AppRun.follow(intent);
        Intent request = null;
        for (String step : System.getProperty("start.steps", "").split(";")) {
            Dialog dialog = AppRun.shownDialog();
            View root = (dialog != null ? dialog.getWindow() : screen.getWindow()).getDecorView();
            if (step.equals("back")) {
                screen.onBackPressed();
            } else if (step.equals("swipe")) {
                // A swipe to the left: a pager's next page, or a list in sight moved on by its length.
                ViewPager pager = (ViewPager) find(root, view -> view instanceof ViewPager && inSight(view));
                RecyclerView list = pager != null ? null
                        : (RecyclerView) find(root, view -> view instanceof RecyclerView && inSight(view));
                System.out.println(step + (pager != null || list != null ? "" : ": nothing to swipe"));
                if (pager != null) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else if (list != null && list.canScrollHorizontally(1)) {
                    list.scrollBy(list.getWidth(), 0);
                } else if (list != null) {
                    list.scrollBy(0, list.getHeight());
                }
            } else if (step.equals("allow") || step.equals("deny")) {
                // The user's answer to the app's last permission request.
                ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
                System.out.println(step + (asked != null ? "" : ": nothing asked"));
                if (asked != null) {
                    int[] answers = new int[asked.requestedPermissions.length];
                    if (step.equals("allow")) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                    } else {
                        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
                    }
                    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
                }
            } else if (step.startsWith("wechat:pay:")) {
                PayResp paid = new PayResp();
                paid.errCode = Integer.parseInt(step.substring(11));
                Robolectric.buildActivity(WXPayEntryActivity.class,
                        WeChatReplies.reply(context, WXPayEntryActivity.class, paid)).create();
            } else if (step.startsWith("wechat:") && request != null) {
                Robolectric.buildActivity(WXEntryActivity.class, WeChatReplies.authReply(context,
                        request.getStringExtra("_wxapi_sendauth_req_state"), step.substring(7), 0)).create();
            } else if (step.startsWith("tap:") || step.startsWith("item:")) {
                View view = null;
                if (step.startsWith("tap:")) {
                    view = find(root, shown -> shown instanceof TextView
                            && step.substring(4).contentEquals(((TextView) shown).getText()));
                } else {
                    // The n-th item (from 1) of the list in sight.
                    RecyclerView list = (RecyclerView) find(root, shown -> shown instanceof RecyclerView && inSight(shown));
                    RecyclerView.ViewHolder item = list == null ? null
                            : list.findViewHolderForAdapterPosition(Integer.parseInt(step.substring(5)) - 1);
                    view = item == null ? null : find(item.itemView, View::isClickable);
                }
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                System.out.println(step + (view != null && view.performClick() ? "" : ": nothing to tap"));
            }
            // Screen time, then time for background work, then screen time for what it posts.
            frames(screen, 500);
            AppRun.settle(500);
            frames(screen, 500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(context.getPackageName())) {
                screen = AppRun.follow(next);
            } else if (next != null) {
                System.out.println("started: " + next);
                request = next;
            }
        }
        System.out.println(AppRun.describe(screen));
        File png = new File(System.getProperty("start.screenshot", "target/start.png"));
        AppRun.screenshot(screen, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Lets {@code millis} of screen time pass frame by frame, drawing each as a device does (the drawer slides on draw). */
    private static void frames(Activity screen, long millis) {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /** The first shown view that passes {@code test}, in drawing order. */
    private static View find(View view, Predicate<View> test) {
        if (!view.isShown()) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether some of the view is on screen (a pager's pages off screen are not). */
    private static boolean inSight(View view) {
        return view.getGlobalVisibleRect(new Rect());
    }
}
