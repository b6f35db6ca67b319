/*
 * Concrete Album that keeps the four values in final fields and rejects a null id, name or cover
 * Uri when it is built. equals compares those fields against any Album through its getters.
 * hashCode mixes the same fields in the same order, so albums that are equal hash alike.
 */
package com.dravelin.quickshot.imports.gallery;

import android.net.Uri;

public final class AutoValue_Album extends Album {

    public final String albumId;
    public final String albumName;
    public final Uri coverImage;
    public final int count;

    public AutoValue_Album(
            String albumId,
            String albumName,
            Uri coverImage,
            int count) {
        // Only the three reference fields are checked; count is a primitive, so any int, including
        // zero or a negative value, is stored as given.
        if (albumId == null) {
            throw new NullPointerException("Null albumId");
        }
        this.albumId = albumId;
        if (albumName == null) {
            throw new NullPointerException("Null albumName");
        }
        this.albumName = albumName;
        if (coverImage == null) {
            throw new NullPointerException("Null coverImage");
        }
        this.coverImage = coverImage;
        this.count = count;
    }

    @androidx.annotation.NonNull
    @Override
    public String getAlbumId() {
        return albumId;
    }

    @androidx.annotation.NonNull
    @Override
    public String getAlbumName() {
        return albumName;
    }

    @Override
    public int getCount() {
        return count;
    }

    @androidx.annotation.NonNull
    @Override
    public Uri getCoverImage() {
        return coverImage;
    }

    @Override
    public String toString() {
        return "Album{"
                + "albumId=" + albumId + ", "
                + "albumName=" + albumName + ", "
                + "coverImage=" + coverImage
                + ", count=" + count
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The check is against the Album type and not this class, so this returns true for another
        // Album implementation whose getters return equal values.
        if (o instanceof Album) {
            Album that = (Album) o;
            return this.albumId.equals(that.getAlbumId())
                    && this.albumName.equals(that.getAlbumName())
                    && this.coverImage.equals(that.getCoverImage())
                    && this.count == that.getCount();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by 1000003, letting int overflow wrap, then XORs
        // in the next field. The field order is the same one equals uses, and count is XORed in as
        // its raw int.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= albumId.hashCode();
        h$ *= 1000003;
        h$ ^= albumName.hashCode();
        h$ *= 1000003;
        h$ ^= coverImage.hashCode();
        h$ *= 1000003;
        h$ ^= count;
        return h$;
    }

}
