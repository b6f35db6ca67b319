/*
 * Concrete AlbumItem that keeps its five values in final fields, checks them for null at
 * construction and bases toString, equals and hashCode on those values. Equality accepts any
 * AlbumItem and holds only when id, name, count, cover and type all match.
 */
package com.dravelin.quickshot.imports;

import android.net.Uri;

public final class AutoValue_AlbumItem extends AlbumItem {

    public final String albumId;
    public final String name;
    public final int count;
    public final Uri coverImage;
    public final AlbumItem.AlbumType albumType;

    public AutoValue_AlbumItem(
            String albumId,
            String name,
            int count,
            Uri coverImage,
            AlbumItem.AlbumType albumType) {
        // Every field except count must be non-null. The checks run in field order, so the
        // exception names the first null value found.
        if (albumId == null) {
            throw new NullPointerException("Null albumId");
        }
        this.albumId = albumId;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.count = count;
        if (coverImage == null) {
            throw new NullPointerException("Null coverImage");
        }
        this.coverImage = coverImage;
        if (albumType == null) {
            throw new NullPointerException("Null albumType");
        }
        this.albumType = albumType;
    }

    @Override
    public String getAlbumId() {
        return albumId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Uri getCoverImage() {
        return coverImage;
    }

    @Override
    public AlbumItem.AlbumType getAlbumType() {
        return albumType;
    }

    @Override
    public String toString() {
        return "AlbumItem{"
                + "albumId=" + albumId + ", "
                + "name=" + name + ", "
                + "count=" + count + ", "
                + "coverImage=" + coverImage + ", "
                + "albumType=" + albumType
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AlbumItem) {
            AlbumItem that = (AlbumItem) o;
            // Reads the other side through its getters, so any AlbumItem implementation can
            // compare equal to this one.
            return (this.albumId.equals(that.getAlbumId()))
                    && (this.name.equals(that.getName()))
                    && (this.count == that.getCount())
                    && (this.coverImage.equals(that.getCoverImage()))
                    && (this.albumType.equals(that.getAlbumType()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field in declaration order multiplies by 1000003 and then XORs
        // in that field's hash. count goes in as its raw int, so equal items always hash alike.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= albumId.hashCode();
        h$ *= 1000003;
        h$ ^= name.hashCode();
        h$ *= 1000003;
        h$ ^= count;
        h$ *= 1000003;
        h$ ^= coverImage.hashCode();
        h$ *= 1000003;
        h$ ^= albumType.hashCode();
        return h$;
    }

}
