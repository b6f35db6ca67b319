/*
 * Immutable value for one gallery album: its id, display name, cover image Uri and item count,
 * built through create from those four values.
 */
package com.dravelin.quickshot.imports.gallery;

import android.net.Uri;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Album {
    public abstract String getAlbumId();

    public abstract String getAlbumName();

    public abstract Uri getCoverImage();

    public abstract int getCount();

    public static Album create(String albumId, String albumName, Uri coverImage, int count) {
        return new AutoValue_Album(albumId, albumName, coverImage, count);
    }
}
