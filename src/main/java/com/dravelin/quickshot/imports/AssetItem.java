/*
 * Immutable grid cell value, built either from a plain gallery image Uri or from a SessionItem,
 * plus helpers that turn whole input lists into Guava immutable lists. Gallery images carry no
 * session id or thumbnail and are never selected, while session items bring their thumbnail and a
 * selected flag.
 */
package com.dravelin.quickshot.imports;

import android.net.Uri;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.session.SessionItem;

import java.util.List;

import javax.annotation.Nullable;

@AutoValue
public abstract class AssetItem {
    public static List<AssetItem> fromUris(List<Uri> uris) {
        ImmutableList.Builder<AssetItem> items = ImmutableList.builder();
        uris.forEach(uri -> {
            items.add(fromUri(uri));
        });

        return items.build();
    }

    public static AssetItem fromUri(Uri uri) {
        // Session id and thumbnail stay null and selection is false; a null uri throws in the
        // constructor.
        return new AutoValue_AssetItem(null, uri, null, Type.IMAGE, false);
    }

    public static AssetItem fromSessionItem(SessionItem sessionItem, boolean isSelected){
        return new AutoValue_AssetItem(sessionItem.getId(), sessionItem.getImage(),
                sessionItem.getThumbnail(), Type.SESSION, isSelected);
    }

    public static List<AssetItem> fromSessionItems(List<SessionItem> sessionItems,
                                                   List<String> selectedSessionIds){
        ImmutableList.Builder<AssetItem> items = ImmutableList.builder();
        sessionItems.forEach(sessionItem -> {
            // An item is selected when its id appears in selectedSessionIds, a list lookup per
            // item; ids in that list that match no session item are ignored.
            items.add(fromSessionItem(sessionItem, selectedSessionIds.contains(sessionItem.getId())));
        });
        return items.build();
    }

    @Nullable
    public abstract String getSessionId();
    public abstract Uri getUri();
    @Nullable
    public abstract Uri getThumbnailUri();
    public abstract Type getType();
    public abstract boolean isSelected();

    public enum Type {
        IMAGE,
        SESSION
    }
}
