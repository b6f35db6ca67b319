/*
 * Immutable entry for the album picker, either copied from a gallery Album or the synthetic
 * all-images entry. Each instance goes through create, and the backing constructor throws on a
 * null id, name, cover or type.
 */
package com.dravelin.quickshot.imports;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.dravelin.quickshot.imports.gallery.Album;

@AutoValue
public abstract class AlbumItem {

    public static AlbumItem create(String albumId, String name, int count, Uri coverImage,
                                   AlbumType albumType) {
        return new AutoValue_AlbumItem(albumId, name, count, coverImage, albumType);
    }

    public static AlbumItem fromDeviceAlbum(@NonNull Album album) {
        return create(album.getAlbumId(), album.getAlbumName(), album.getCount(),
                album.getCoverImage(),
                AlbumType.DEVICE_ALBUM);
    }

    public static AlbumItem createAllImagesItem(@NonNull String title, @NonNull Uri uri,
                                                @NonNull int count) {
        // The empty id is used because create rejects a null one; AssetsFragment.isAlbumChanged
        // compares entries by this id.
        return create("", title, count, uri, AlbumType.ALL_IMAGES);
    }

    public abstract String getAlbumId();
    public abstract String getName();
    public abstract int getCount();
    public abstract Uri getCoverImage();
    public abstract AlbumType getAlbumType();

    public enum AlbumType {
        DEVICE_ALBUM,
        ALL_IMAGES
    }
}
