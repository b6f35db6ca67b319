package com.dravelin.quickshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.dravelin.quickshot.app.QuickshotApplication;
import com.dravelin.quickshot.session.db.SessionEntity;
import com.dravelin.quickshot.testing.AppRun;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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

/** The app-start jobs, through the application the manifest names and its real graph. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private QuickshotApplication app;

    @BeforeClass
    public static void androidId() {
        // As in StartApp: analytics reads ANDROID_ID while the application is injected.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e");
    }

    @Before
    public void setUp() {
        app = (QuickshotApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void cleanUpRemovesOldSessionsButNotTheActiveOne() throws Exception {
        Date old = new Date(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        for (String id : new String[] {"old", "active", "new"}) {
            File image = new File(app.getFilesDir(), id + ".jpg");
            image.createNewFile();
            app.sessionsRepository.dao.insertSession(new SessionEntity(id,
                    id.equals("new") ? new Date() : old, false, image.getPath(), image.getPath(), 0))
                    .subscribeOn(Schedulers.io()).blockingAwait();
        }
        app.activeSession.setSessionId("active");
        app.cleanUpStorage();
        AppRun.settle(500);
        List<String> left = new ArrayList<>();
        Single.fromCallable(() -> app.sessionsRepository.getSessionItems(0, 10)).subscribeOn(Schedulers.io())
                .blockingGet().forEach(item -> left.add(item.getId()));
        assertEquals(Arrays.asList("active", "new"), left);
        assertFalse(new File(app.getFilesDir(), "old.jpg").exists());
        assertTrue(new File(app.getFilesDir(), "active.jpg").exists());
    }
}
