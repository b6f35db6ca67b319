/*
 * Concrete AssetItem that keeps its five values in final fields; uri and type are required, while
 * session id and thumbnail may be null. equals, hashCode and toString treat a null session id or
 * thumbnail as a value in its own right, so two gallery items built from the same Uri are equal.
 */
package com.dravelin.quickshot.imports;

import android.net.Uri;

import javax.annotation.Nullable;

public final class AutoValue_AssetItem extends AssetItem {

    public final String sessionId;
    public final Uri uri;
    public final Uri thumbnailUri;
    public final AssetItem.Type type;
    public final boolean selected;

    public AutoValue_AssetItem(
            @Nullable String sessionId,
            Uri uri,
            @Nullable Uri thumbnailUri,
            AssetItem.Type type,
            boolean selected) {
        this.sessionId = sessionId;
        // A null uri or type throws here, so every AssetItem has a Uri for the grid to key its id
        // on.
        if (uri == null) {
            throw new NullPointerException("Null getUri");
        }
        this.uri = uri;
        this.thumbnailUri = thumbnailUri;
        if (type == null) {
            throw new NullPointerException("Null getType");
        }
        this.type = type;
        this.selected = selected;
    }

    @Nullable
    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Nullable
    @Override
    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    @Override
    public AssetItem.Type getType() {
        return type;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        return "AssetItem{"
                + "sessionId=" + sessionId + ", "
                + "getUri=" + uri + ", "
                + "getThumbnailUri=" + thumbnailUri + ", "
                + "getType=" + type + ", "
                + "isSelected=" + selected
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AssetItem) {
            AssetItem that = (AssetItem) o;
            // Nullable fields match when both are null or when equals holds. selected is part of
            // equality, so toggling it makes the adapter see changed contents.
            return ((this.sessionId == null) ? (that.getSessionId() == null) : this.sessionId.equals(that.getSessionId()))
                    && (this.uri.equals(that.getUri()))
                    && ((this.thumbnailUri == null) ? (that.getThumbnailUri() == null) : this.thumbnailUri.equals(that.getThumbnailUri()))
                    && (this.type.equals(that.getType()))
                    && (this.selected == that.isSelected());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (sessionId == null) ? 0 : sessionId.hashCode();
        h$ *= 1000003;
        h$ ^= uri.hashCode();
        h$ *= 1000003;
        h$ ^= (thumbnailUri == null) ? 0 : thumbnailUri.hashCode();
        h$ *= 1000003;
        h$ ^= type.hashCode();
        h$ *= 1000003;
        // The boolean adds 1231 for true and 1237 for false, the same values Boolean.hashCode
        // uses; null fields add 0.
        h$ ^= selected ? 1231 : 1237;
        return h$;
    }

}
