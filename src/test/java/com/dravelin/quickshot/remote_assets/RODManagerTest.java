/*
 * Runs RODManager against a local AssetServer. A successful download is fetched from the server's
 * path for the asset name and then recorded, so it is no longer needed. A failed download returns
 * its error and records no file.
 */
package com.dravelin.quickshot.remote_assets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.assets.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class RODManagerTest {

    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /**
     * JUnit creates the test class anew for each test method, so each test gets its own
     * RODManager.
     */
    private final RODManager rodManager = new RODManager(RuntimeEnvironment.getApplication());

    @Test
    public void downloadsFromTheAssetServerAndRecordsTheFile() throws Exception {
        // startDefault serves the default asset files; the server closes when the block ends.
        try (AssetServer server = AssetServer.startDefault()) {
            assertTrue(rodManager.isDownloadNeeded("ABL01.jpg"));

            rodManager.downloadAsset("ABL01.jpg").blockingAwait();

            // For ABL01.jpg the request went to /android/Sky/Ablaze/ABL01.jpg.
            assertTrue(server.requests().contains("/android/Sky/Ablaze/ABL01.jpg"));
            // The saved file must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/standin/assets/files/placeholder.jpg").toPath()),
                    Files.readAllBytes(rodManager.getDownloadedFile("ABL01.jpg").toPath()));
            assertFalse(rodManager.isDownloadNeeded("ABL01.jpg"));
        }
    }

    @Test
    public void failedDownloadReportsItsErrorAndRecordsNothing() throws Exception {
        // A server rooted at an empty temporary folder has nothing to serve, so the download
        // fails.
        try (AssetServer server = new AssetServer(temp.newFolder())) {
            // blockingGet on the Completable returns the error instead of throwing it, and returns
            // null on success.
            Throwable error = rodManager.downloadAsset("ABL02.jpg").blockingGet();

            assertEquals("failed to download asset:ABL02.jpg", error.getMessage());
            assertNull(rodManager.getDownloadedFile("ABL02.jpg"));
        }
    }
}
