/*
 * Downloads named remote assets over HTTP into the app's data directory and records each saved
 * file's path in a private SharedPreferences file named "rod_file". Every public entry point first
 * expands a requested name through resolveAssetNames: a look name becomes the known remote assets
 * it uses, a known asset name becomes itself, and any other name becomes an empty list.
 * downloadAsset, isDownloadNeeded and downloadAllAssets all ask getDownloadedFile, so an asset
 * counts as present once the preferences hold a path for it, which markDownloaded writes after the
 * bytes are on disk.
 */
package com.dravelin.quickshot.remote_assets;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.dravelin.quickshot.edit.features.FeaturesIds;
import com.dravelin.quickshot.edit.features.LooksRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Responsible for downloading remote on-demand assets as well as keeping track of the downloaded
 * assets
 */
public class RODManager {

    public final Context context;
    public final OkHttpClient httpClient;

    @Inject
    public RODManager(Context context) {
        this.context = context;
        // One client with default builder settings, reused for every request this manager makes.
        httpClient = new OkHttpClient.Builder().build();
    }

    public final File getAssetFile(String assetName) {
        // The asset name is used as-is as the file name under the data directory, so the same name
        // always maps to the same file and a new download overwrites it.
        return new File(context.getDataDir(), assetName);
    }

    public Completable downloadAsset(String name) {
        // Resolution and the already-downloaded check run when this method is called, not on
        // subscribe; only the network and file work below is deferred to the IO scheduler.
        var resolvedAssetNames = resolveAssetNames(name);
        var assetNameToUrl = new HashMap<String, String>();
        resolvedAssetNames.forEach(assetName -> {
            if (getDownloadedFile(assetName) == null) {
                var url = FeaturesIds.allRemoteUrls.get(assetName);
                // Resolved names have passed isKnownAsset, so the key is present; a null URL would
                // throw NullPointerException here, at call time, rather than inside the
                // Completable.
                Preconditions.checkNotNull(url);
                assetNameToUrl.put(assetName, url);
            }
        });
        // Nothing to fetch, either because every resolved asset is recorded or because the name
        // resolved to nothing, so subscribers complete at once without touching the network.
        if (assetNameToUrl.isEmpty()) {
            return Completable.complete();
        }

        return Completable.fromAction(
                () -> {
                    // Assets download one after another; an error stops the loop, and assets
                    // finished before it stay recorded.
                    for (var assetName : assetNameToUrl.keySet()) {
                        String url = assetNameToUrl.get(assetName);
                        Request request = new Request.Builder().url(url).build();
                        try (Response response = httpClient.newCall(request).execute()) {
                            if (response.isSuccessful()) {
                                File file = getAssetFile(assetName);
                                try (BufferedOutputStream fileOutputStream =
                                        new BufferedOutputStream(new FileOutputStream(file))) {
                                    // The whole response body is read into memory before it is
                                    // written.
                                    fileOutputStream.write(response.body().bytes());
                                    fileOutputStream.flush();
                                }
                                // Recording happens only after the stream is closed, so the file
                                // exists when markDownloaded checks for it.
                                markDownloaded(file, assetName);
                            } else {
                                // Any non-2xx response fails the whole Completable; the message
                                // carries the requested name, not the individual asset being
                                // fetched.
                                throw new RuntimeException("failed to download asset:" + name);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Nullable
    public File getDownloadedFile(String assetName) {
        var assetSharedPreferences =
                context.getSharedPreferences(
                        "rod_file", Context.MODE_PRIVATE);
        // Only the stored path is returned; whether the file is still on disk is not checked.
        String assetFileString = assetSharedPreferences.getString(assetName, null);
        if (assetFileString == null) {
            return null;
        }
        return new File(assetFileString);
    }

    // ROD assets can be connected to a look ROD names, this method returns all the relevant ROD
    // names given a ROD name.
    public final List<String> resolveAssetNames(String assetName) {
        List<String> rodAssetNames = new ArrayList<>();
        // For a look, only the paths that have a remote URL are kept, so assets bundled some other
        // way are skipped.
        if (FeaturesIds.lookPaths.containsKey(assetName)) {
            var looksAssetNames = LooksRepository.collectAssetPaths(assetName, context);
            rodAssetNames =
                    looksAssetNames
                            .stream()
                            .filter(this::isKnownAsset)
                            .collect(Collectors.toList());
        } else if (isKnownAsset(assetName)) {
            rodAssetNames.add(assetName);
        }

        return rodAssetNames;
    }

    public final boolean isKnownAsset(String assetName) {
        return FeaturesIds.allRemoteUrls.containsKey(assetName);
    }

    /**
     * Fire-and-forget: each unrecorded asset is retried up to two more times and its error is then
     * swallowed, so one failing asset doesn't cancel the others. flatMapCompletable subscribes to
     * every download at once, and each runs on the IO scheduler, so they can proceed in parallel.
     */
    public void downloadAllAssets() {
        Observable.fromIterable(FeaturesIds.allRemoteUrls.keySet())
                .filter(v -> getDownloadedFile(v) == null)
                .flatMapCompletable(v -> downloadAsset(v).retry(2L).onErrorComplete())
                .subscribe();
    }

    /**
     * An unknown name resolves to an empty list, so it reports false; otherwise true as soon as
     * one resolved asset has no recorded file.
     */
    public boolean isDownloadNeeded(String assetName) {
        var resolvedAssetNames = resolveAssetNames(assetName);

        for (var name : resolvedAssetNames) {
            if (getDownloadedFile(name) == null) {
                return true;
            }
        }
        return false;
    }

    public final void markDownloaded(File file, @NonNull String assetName) {
        // Only existing files get recorded; otherwise IllegalArgumentException is thrown and
        // nothing is stored.
        Preconditions.checkArgument(file.exists());
        var fonts =
                context.getSharedPreferences(
                        "rod_file",
                        Context.MODE_PRIVATE);
        var editor = fonts.edit();
        editor.putString(assetName, file.getPath());
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getDownloadedFile call already sees the entry.
        editor.apply();
    }
}
