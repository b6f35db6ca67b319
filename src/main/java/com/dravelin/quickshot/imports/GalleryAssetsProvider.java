/*
 * Turns the gallery repository into album picker entries and paged image lists. getAlbumItems maps
 * each album list the repository emits into an all-images entry followed by one entry per device
 * album. getAssets builds a LiveData of paged lists whose pages a GalleryDataSource loads for the
 * given album.
 */
package com.dravelin.quickshot.imports;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.dravelin.quickshot.imports.gallery.Album;
import com.dravelin.quickshot.imports.gallery.GalleryRepository;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class GalleryAssetsProvider {

    public final GalleryRepository galleryRepository;
    public final int pageSize;
    public final String allImagesTitle;
    public final Uri defaultCoverUri;

    @Inject
    public GalleryAssetsProvider(GalleryRepository repository,
                          int pageSize,
                          String allImagesTitle,
                          Uri defaultCoverUri) {
        this.galleryRepository = repository;
        this.pageSize = pageSize;
        this.allImagesTitle = allImagesTitle;
        this.defaultCoverUri = defaultCoverUri;
    }

    public Observable<List<AlbumItem>> getAlbumItems() {
        return galleryRepository.getAlbums()
                .map(this::buildAlbumItems);
    }

    @NonNull
    public final List<AlbumItem> buildAlbumItems(List<Album> albums) {
        List<AlbumItem> albumItems = new ArrayList<>();

        // The all-images entry always comes first, then device albums in repository order. With
        // albums of 12 and 30 images the result holds three entries, and the first counts 42.
        AlbumItem allImagesAlbum = buildAllImagesAlbum(albums);
        albumItems.add(allImagesAlbum);

        for (Album album : albums) {
            AlbumItem albumItem = AlbumItem.fromDeviceAlbum(album);
            albumItems.add(albumItem);
        }

        return albumItems;
    }

    @NonNull
    public final AlbumItem buildAllImagesAlbum(List<Album> albums) {
        int count = 0;
        for (Album album : albums) {
            count += album.getCount();
        }

        // Asks for one Uri at position 0 with a null filter, meaning all images, and uses it as
        // the cover; an empty gallery falls back to defaultCoverUri.
        List<Uri> pageUris = galleryRepository.getPageUris(0, 1, null);
        Uri uri = pageUris.size() > 0 ? pageUris.get(0) : defaultCoverUri;
        return AlbumItem.createAllImagesItem(allImagesTitle, uri, count);
    }

    /**
     *
     * @param albumId Filter assets by album or null for all assets
     * @return The assets requested
     */
    public LiveData<PagedList<AssetItem>> getAssets(@Nullable String albumId) {
        PagedList.Config galleryPassConfig = new PagedList.Config.Builder()
                .setEnablePlaceholders(true)
                .setPageSize(pageSize)
                .build();

        // The factory creates a new GalleryDataSource each time the paging library needs one, for
        // example after a media change has invalidated the previous source.
        DataSource.Factory<Integer, AssetItem> factory = new DataSource.Factory<Integer, AssetItem>() {
            @NonNull
            @Override
            public DataSource<Integer, AssetItem> create() {
                return new GalleryDataSource(galleryRepository, albumId);
            }
        };

        return new LivePagedListBuilder<>(factory, galleryPassConfig)
                .build();
    }
}
