/*
 * Immutable AutoValue description of one toolbar entry: texts, icon and colour resources, a
 * thumbnail given as a URI or a bitmap, state flags, a style, an optional progress value and
 * optional pack details. Items are made through newBuilder, which presets all six boolean flags,
 * or changed copies are made through toBuilder. The drawer adapter reads the title, thumbnail URI,
 * selection, icon, secondary icon and loading flag when it binds a thumbnail.
 */
package com.dravelin.quickshot.toolbar;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ToolbarItem {
    @Nullable
    public abstract String getKey();

    /**
     * Required: build fails unless a non-null title was set. ToolbarDrawerItemsAdapter also uses
     * this value as the diff identity of thumbnail entries.
     */
    @NonNull
    public abstract String getTitle();

    @Nullable
    public abstract String getSubtitle();

    @Nullable
    @DrawableRes
    public abstract Integer getIconRes();

    @Nullable
    @DrawableRes
    public abstract Integer getSelectedIconRes();

    @Nullable
    @DrawableRes
    public abstract Integer getSecondaryIconRes();

    @Nullable
    public abstract Uri getThumbnailUri();

    @Nullable
    public abstract Bitmap getThumbnail();

    public abstract boolean isSelected();

    public abstract boolean isEnabled();

    public abstract boolean isLocked();

    public abstract boolean isNew();

    public abstract boolean isPro();

    public abstract boolean isLoading();

    @Nullable
    @ColorRes
    public abstract Integer getBackgroundColorRes();

    /**
     * Required and without a default, so every builder chain must call setStyle before build.
     */
    @NonNull
    public abstract ToolbarItemStyle getStyle();

    @Nullable
    public abstract Float getProgress();

    @Nullable
    public abstract PackItemInfo getPackInfo();

    @Nullable
    @RawRes
    public abstract Integer getRawRes();

    /**
     * Returns a builder already holding every value of this item, so a single field can be changed
     * on a copy.
     */
    public abstract Builder toBuilder();

    /**
     * Returns a builder for toolbar item with all flags set to false.
     */
    public static Builder newBuilder() {
        // AutoValue requires primitive properties to be set before build, so the six boolean flags
        // are preset here; title and style still have to be supplied by the caller.
        return new AutoValue_ToolbarItem.Builder()
                .setLocked(false)
                .setEnabled(false)
                .setSelected(false)
                .setNew(false)
                .setLoading(false)
                .setPro(false);
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder setKey(@Nullable String key);

        public abstract Builder setTitle(@NonNull String Title);

        public abstract Builder setSubtitle(@NonNull String subtitle);

        public abstract Builder setIconRes(@Nullable @DrawableRes Integer icon);

        public abstract Builder setSelectedIconRes(@Nullable @DrawableRes Integer icon);

        public abstract Builder setSecondaryIconRes(@Nullable @DrawableRes Integer secondaryIconRes);

        public abstract Builder setThumbnailUri(@Nullable Uri thumbnailUri);

        public abstract Builder setThumbnail(@Nullable Bitmap thumbnail);

        public abstract Builder setSelected(boolean selected);

        public abstract Builder setEnabled(boolean enabled);

        public abstract Builder setLocked(boolean locked);

        public abstract Builder setNew(boolean isNew);

        public abstract Builder setPro(boolean isPro);

        public abstract Builder setBackgroundColorRes(@Nullable @ColorRes Integer res);

        public abstract Builder setStyle(@NonNull ToolbarItemStyle style);

        public abstract Builder setLoading(boolean loading);

        public abstract Builder setProgress(Float progress);

        public abstract Builder setPackInfo(@Nullable PackItemInfo info);

        public abstract Builder setRawRes(@RawRes Integer rawRes);

        public abstract ToolbarItem build();
    }

    @AutoValue
    public abstract static class PackItemInfo {
        @Nullable
        public abstract String getPackId();

        public abstract boolean isInstalled();

        public abstract boolean isDownloadable();

        public static Builder newBuilder() {
            // Both flags start false; the pack id may stay unset because it is nullable.
            return new AutoValue_ToolbarItem_PackItemInfo.Builder()
                    .setInstalled(false)
                    .setDownloadable(false);
        }

        @AutoValue.Builder
        public abstract static class Builder {
            public abstract Builder setPackId(@Nullable String packId);

            public abstract Builder setInstalled(boolean installed);

            public abstract Builder setDownloadable(boolean downloadable);

            public abstract PackItemInfo build();
        }
    }
}
