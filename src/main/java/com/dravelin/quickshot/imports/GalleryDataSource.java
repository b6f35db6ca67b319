package com.dravelin.quickshot.imports;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.paging.PositionalDataSource;

import com.dravelin.quickshot.imports.gallery.GalleryRepository;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * A data source for device images
 */
public class GalleryDataSource extends PositionalDataSource<AssetItem> {

    public final GalleryRepository repository;
    public final Disposable disposable;
    @Nullable
    public final String filter;

    /**
     * The subscription starts in the constructor and ends when c() runs.
     */
    public GalleryDataSource(GalleryRepository repository, @Nullable String filter) {
        this.repository = repository;
        this.filter = filter;

        // Invalidate this source whenever the gallery changes.
        disposable = repository.getChanges()
                .a0((ignored) -> this.c());
    }

    @Override
    public void c() {
        super.c();

        // disposable is still null if a change is emitted synchronously while subscribing in the
        // constructor.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void l(@NonNull LoadInitialParams params,
                                   @NonNull LoadInitialCallback<AssetItem> callback) {
        // The repository's Uris become IMAGE items, and the pair's second value goes to the
        // callback unchanged.
        Pair<List<Uri>, Integer> initialPage =
                repository.getPageUrisAndCount(params.a, params.b, filter);
        callback.a(AssetItem.fromUris(initialPage.a),
                params.a, initialPage.b);

    }

    @Override
    public void m(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<AssetItem> callback) {
        List<Uri> uris = repository.getPageUris(params.a, params.b, filter);
        callback.a(AssetItem.fromUris(uris));
    }
}
