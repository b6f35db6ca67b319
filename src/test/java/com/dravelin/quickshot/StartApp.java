package com.dravelin.quickshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dravelin.quickshot.testing.AppRun;
import com.dravelin.quickshot.utils.Preferences;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.assets.AssetServer;
import standin.fortress.FortressServer;
import standin.griffin.GriffinServer;
import standin.kinesis.KinesisReceiver;

/**
 * The start command (not a test; run it by name):
 * mvn -B -o test -Dtest=StartApp [-Dstart.image=photo.jpg [-Dstart.action=send]]
 *     [-Dstart.returning=true] [-Dstart.screenshot=target/start.png]
 * Starts the stand-in servers, lets Robolectric create the application from the manifest, launches
 * SplashActivity (with the image as an open-with VIEW or a share SEND intent), follows the
 * activities it starts, prints the screen it lands on and saves a screenshot. The analytics events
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
        Activity screen = AppRun.follow(intent);
        System.out.println(AppRun.describe(screen));
        File png = new File(System.getProperty("start.screenshot", "target/start.png"));
        AppRun.screenshot(screen, png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
