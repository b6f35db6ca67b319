/*
 * Serves device image Uris by position to the paging library, optionally limited to one album by
 * filter, and wraps each Uri as a gallery AssetItem. The source listens to the repository's media
 * change stream for its whole life and invalidates itself on any change, which also ends that
 * subscription.
 */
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
     * The subscription starts in the constructor and ends when invalidate() runs.
     */
    public GalleryDataSource(GalleryRepository repository, @Nullable String filter) {
        this.repository = repository;
        this.filter = filter;

        // Invalidate this source whenever the gallery changes.
        disposable = repository.observeMediaChanges()
                .subscribe((ignored) -> this.invalidate());
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // disposable is still null if the change stream emits during subscribe in the constructor,
        // before the field is assigned.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams params,
                                   @NonNull LoadInitialCallback<AssetItem> callback) {
        Pair<List<Uri>, Integer> initialPage =
                repository.getPageUri(params.requestedStartPosition, params.requestedLoadSize, filter);
        // The Integer from the repository is passed as the total count, which sets the list size
        // when placeholders are on.
        callback.onResult(AssetItem.fromUris(initialPage.first),
                params.requestedStartPosition, initialPage.second);

    }

    @Override
    public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<AssetItem> callback) {
        // Later ranges use the same filter as the initial load.
        List<Uri> uris = repository.getPageUris(params.startPosition, params.loadSize, filter);
        callback.onResult(AssetItem.fromUris(uris));
    }
}
