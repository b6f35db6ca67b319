/*
 * Builds GalleryAssetsProvider instances from four providers kept in public fields, all of which
 * must be set before get is called. Each get reads every provider again and returns a new
 * GalleryAssetsProvider, while newInstance builds one directly from given values.
 */
package com.dravelin.quickshot.imports;

import android.net.Uri;

import com.dravelin.quickshot.imports.gallery.GalleryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GalleryAssetsProvider_Factory implements Factory<GalleryAssetsProvider> {
    public Provider<GalleryRepository> repositoryProvider;

    public Provider<Integer> pageSizeProvider;

    public Provider<String> titleProvider;

    public Provider<Uri> coverProvider;

    @Override
    public GalleryAssetsProvider get() {
        return newInstance(repositoryProvider.get(), pageSizeProvider.get(), titleProvider.get(), coverProvider.get());
    }

    public static GalleryAssetsProvider newInstance(GalleryRepository repository, int pageSize,
                                                    String allImagesTitle, Uri defaultCoverUri) {
        return new GalleryAssetsProvider(repository, pageSize, allImagesTitle, defaultCoverUri);
    }
}
