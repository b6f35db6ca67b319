package com.dravelin.quickshot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravelin.auth.WeChatReplies;
import com.dravelin.auth.wxapi.WXEntryActivity;
import com.dravelin.common.billing.wechat.WXPayEntryActivity;
import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.utils.Preferences;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;

import standin.assets.AssetServer;
import standin.fortress.FortressServer;
import standin.griffin.GriffinServer;
import standin.kinesis.KinesisReceiver;

/**
 * The start command (not a test; run it by name):
 * mvn -B -o test -Dtest=StartApp [-Dstart.image=photo.jpg [-Dstart.action=send]]
 *     [-Dstart.returning=true] [-Dstart.steps="tap:Sky;back"] [-Dstart.screenshot=target/start.png]
 * Starts the stand-in servers, lets Robolectric create the application from the manifest, launches
 * SplashActivity (with the image as an open-with VIEW or a share SEND intent), follows the
 * activities it starts, plays the steps (tap the view that shows a text, back, or WeChat's reply
 * to the app's last request: wechat:<auth code>, wechat:pay:<error code>), prints the
 * screen it lands on and saves a screenshot. The analytics events
 * that reach the stream stand-in are written to target/start-analytics.jsonl.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static AutoCloseable[] servers;

    @BeforeClass
    public static void startServers() throws Exception {
        // A device has an ANDROID_ID (there is no OAID here); Robolectric's is empty. Set before
        // the application starts, as analytics reads it while the application is injected.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
        new File("target/start-analytics.jsonl").delete();
        servers = new AutoCloseable[] {
            AssetServer.startDefault(),
            new KinesisReceiver(new File("target/start-analytics.jsonl")),
            new FortressServer(FortressServer.PORT).start(),
            new GriffinServer(GriffinServer.PORT).start(),
        };
    }

    @AfterClass
    public static void stopServers() throws Exception {
        for (AutoCloseable server : servers) {
            server.close();
        }
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.returning")) {
            Preferences.Onboarding.setSeen(context, true);
            Preferences.SubscriptionScreen.recordLastTimeShown(context);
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
            if (step.equals("back")) {
                screen.onBackPressed();
            } else if (step.startsWith("wechat:pay:")) {
                PayResp paid = new PayResp();
                paid.errCode = Integer.parseInt(step.substring(11));
                Robolectric.buildActivity(WXPayEntryActivity.class,
                        WeChatReplies.reply(context, WXPayEntryActivity.class, paid)).create();
            } else if (step.startsWith("wechat:") && request != null) {
                Robolectric.buildActivity(WXEntryActivity.class, WeChatReplies.authReply(context,
                        request.getStringExtra("_wxapi_sendauth_req_state"), step.substring(7), 0)).create();
            } else if (step.startsWith("tap:")) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                View view = dialog != null && dialog.isShowing()
                        ? find(dialog.getWindow().getDecorView(), step.substring(4))
                        : find(screen.getWindow().getDecorView(), step.substring(4));
                while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                System.out.println(step + (view != null && view.performClick() ? "" : ": nothing to tap"));
            }
            frames(screen, 500);
            AppRun.settle(500);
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

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView
                && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
