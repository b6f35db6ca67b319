/*
 * Feeds a grid RecyclerView with drawer entries of two kinds: header rows that span the whole
 * width and square thumbnail cells. Each entry's kind maps through viewTypes to a layout resource
 * id, which also serves as the view type. getItemViewType returns that id, onCreateViewHolder
 * inflates it directly, and createViewHolder maps it back to a holder class. The constructor
 * installs a span lookup on the given GridLayoutManager and builds one shared click listener.
 * Thumbnail holders attach that listener and store themselves as the view tag, so a click can
 * report its ToolbarItem to clickListener.
 */
package com.dravelin.quickshot.toolbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableBiMap;
import com.dravelin.quickshot.R;

import java.util.Objects;

/**
 * Creates drawer items according to type.
 */
public class ToolbarDrawerItemsAdapter
        extends ListAdapter<ToolbarDrawerItemsAdapter.DrawerItem, ToolbarDrawerItemsAdapter.DrawerItemViewHolder> {

    /**
     * Bidirectional so getItemViewType can go from kind to layout id and createViewHolder from
     * layout id back to kind; each layout id and each kind may appear only once.
     */
    public static final ImmutableBiMap<Integer, DrawerItemType> viewTypes =
            ImmutableBiMap.<Integer, DrawerItemType>builder()
                    .put(R.layout.toolbar_drawer_thumbnail_item, DrawerItemType.THUMBNAIL)
                    .put(R.layout.toolbar_drawer_header_item, DrawerItemType.HEADER)
                    .build();

    /**
     * Pixel edge of every thumbnail cell; ThumbnailViewHolder forces both width and height of the
     * inflated view to this value.
     */
    public final int thumbnailSize;
    /**
     * Distance from the thumbnail container's centre to the badge centre, used by
     * applyBadgeConstraints.
     */
    public final int badgeRadius;
    public View.OnClickListener itemClickListener;
    public ToolbarView.ToolbarItemClickListener clickListener;

    public ToolbarDrawerItemsAdapter(final GridLayoutManager manager, final int thumbnailSize, final Context context) {
        super(createDiffCallback());

        this.thumbnailSize = thumbnailSize;
        //Half the size of the thumbnail - the padding from thumbnail edge to badge middle.
        badgeRadius = Math.round(thumbnailSize / 2.0f -
                context.getResources().getDimension(R.dimen.toolbar_drawer_thumbnail_item_padding));
        // Must be assigned before any ThumbnailViewHolder is created, because each holder's
        // constructor attaches this listener.
        itemClickListener = createItemClickListener();
        // Installs the lookup on the caller's manager, so the adapter has to be the one backing
        // that manager's RecyclerView or getItem positions will not match.
        manager.setSpanSizeLookup(createSpanSizeLookup(manager));
    }

    /**
     * DiffUtil treats two entries with the same title as the same entry, and redraws it only when
     * any field differs.
     */
    public static DiffUtil.ItemCallback<DrawerItem> createDiffCallback() {
        return new DiffUtil.ItemCallback<DrawerItem>() {
            @Override
            public boolean areContentsTheSame(@NonNull DrawerItem oldItem,
                    @NonNull DrawerItem newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(@NonNull DrawerItem oldItem,
                    @NonNull DrawerItem newItem) {
                // Identity rests on title alone, so two entries sharing a title are treated as one
                // entry moving or changing.
                return oldItem.title.equals(newItem.title);
            }
        };
    }

    /**
     * One listener instance is shared by every thumbnail; clicks are dropped while no
     * clickListener has been set.
     */
    public final View.OnClickListener createItemClickListener() {
        return view -> {
            if (clickListener != null) {
                // The tag is the holder set in DrawerItemViewHolder's constructor, and drawerItem
                // is the entry last bound to it. Only thumbnail holders attach this listener, so
                // the toolbarItem passed on comes from a thumbnail entry.
                final DrawerItemViewHolder drawerItemViewHolder = (DrawerItemViewHolder) view.getTag();
                clickListener.onItemClick(drawerItemViewHolder.drawerItem.toolbarItem);
            }
        };
    }

    public final GridLayoutManager.SpanSizeLookup createSpanSizeLookup(final GridLayoutManager manager) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                DrawerItem drawerItem = getItem(position);
                // Thumbnails take a single cell, headers span the whole row.
                return drawerItem.type == DrawerItemType.THUMBNAIL ? 1 : manager.getSpanCount();
            }
        };
    }

    @NonNull
    @Override
    public DrawerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is itself a layout resource id from viewTypes, so it can be inflated as it
        // stands.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return createViewHolder(viewType, view);
    }

    @NonNull
    public final DrawerItemViewHolder createViewHolder(final int viewType, final View view) {
        DrawerItemType drawerItemType = viewTypes.get(viewType);
        switch (drawerItemType) {
            case THUMBNAIL: return new ThumbnailViewHolder(view);
            case HEADER: return new HeaderViewHolder(view);
            default: throw new IllegalArgumentException("Unsupported type: " + viewTypes.get(viewType));
        }
    }

    public void setClickListener(@NonNull ToolbarView.ToolbarItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerItemViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        DrawerItem drawerItem = getItem(position);
        // Unboxes the layout id mapped to the entry's kind.
        return viewTypes.inverse().get(drawerItem.type);
    }

    public enum DrawerItemType {HEADER, THUMBNAIL}

    /**
     * Immutable row entry. A header keeps its display text in subtitle and has no toolbarItem. A
     * thumbnail copies its title from its ToolbarItem and has no subtitle.
     */
    public static class DrawerItem {
        @Nullable
        public final ToolbarItem toolbarItem;
        @NonNull
        public final String title;
        @Nullable
        public final String subtitle;
        @NonNull
        public final DrawerItemType type;

        public DrawerItem(@Nullable ToolbarItem toolbarItem, @NonNull String title,
                @Nullable String subtitle, DrawerItemType type) {
            this.toolbarItem = toolbarItem;
            this.title = title;
            this.subtitle = subtitle;
            this.type = type;
        }

        public static DrawerItem header(@NonNull String title, @NonNull String subtitle) {
            // The title is used only as the diff identity key; HeaderViewHolder shows the
            // subtitle.
            return new DrawerItem(null, title, subtitle, DrawerItemType.HEADER);
        }

        public static DrawerItem thumbnail(@NonNull ToolbarItem toolbarItem) {
            return new DrawerItem(toolbarItem, toolbarItem.getTitle(), null,
                    DrawerItemType.THUMBNAIL);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) { return true; }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            final DrawerItem that = (DrawerItem) o;
            return Objects.equals(
                    toolbarItem, that.toolbarItem) && title.equals(that.title) &&
                    Objects.equals(subtitle, that.subtitle) &&
                    type == that.type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(toolbarItem, title, subtitle, type);
        }
    }

    /**
     * Inner rather than static so bind can call the adapter's getItem.
     */
    public abstract class DrawerItemViewHolder extends RecyclerView.ViewHolder {
        public DrawerItem drawerItem;

        public DrawerItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Lets the shared click listener recover this holder from the clicked view.
            itemView.setTag(this);
        }

        public void bind(int position) {
            // Keeps the bound entry for the click listener; subclasses call this first and then
            // fill their views.
            drawerItem = getItem(position);
        }
    }

    public class ThumbnailViewHolder extends DrawerItemViewHolder {

        public ImageView thumbnailView;
        public View badgeView;
        public View secondaryIconView;
        public View progressBar;

        public ThumbnailViewHolder(View view) {
            super(view);
            // These layout params come from inflating with the parent, so the cell is forced
            // square at thumbnailSize whatever the layout file declares.
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = thumbnailSize;
            layoutParams.width = thumbnailSize;
            view.setOnClickListener(itemClickListener);

            thumbnailView = view.findViewById(R.id.toolbar_drawer_item_thumbnail);
            badgeView = view.findViewById(R.id.toolbar_drawer_item_badge);
            secondaryIconView = view.findViewById(R.id.toolbar_drawer_item_thumbnail_secondary_icon);
            progressBar = view.findViewById(R.id.toolbar_drawer_item_thumbnail_progress_bar);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Throws if a thumbnail entry carries no toolbarItem; DrawerItem.thumbnail always
            // supplies one.
            final DrawerItem item = getItem(position);

            ToolbarItem toolbarItem = Objects.requireNonNull(item.toolbarItem);
            // Glide ties the request to the view, so a recycled holder's earlier load is replaced
            // by this one.
            Glide.with(thumbnailView).load(toolbarItem.getThumbnailUri())
                    .into(thumbnailView);

            thumbnailView.setSelected(toolbarItem.isSelected());
            applyBadgeConstraints();

            // Each optional view is set visible or gone on every bind, because recycled holders
            // keep the state left by their previous item.
            if (toolbarItem.getIconRes() != null) {
                badgeView.setBackgroundResource(toolbarItem.getIconRes());
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }

            if (toolbarItem.getSecondaryIconRes() != null) {
                secondaryIconView.setVisibility(View.VISIBLE);
                secondaryIconView.setBackgroundResource(toolbarItem.getSecondaryIconRes());
            } else {
                secondaryIconView.setVisibility(View.GONE);
            }

            progressBar.setVisibility(toolbarItem.isLoading() ? View.VISIBLE : View.GONE);
        }

        /**
         * Rebuilds a ConstraintSet from the current layout on every bind, pinning the badge on a
         * circle of badgeRadius around the thumbnail container. ConstraintLayout measures the
         * angle clockwise from the top, so 135 degrees lands at the lower right.
         */
        public final void applyBadgeConstraints() {
            //Move badge to bottom right:
            ConstraintLayout layout = (ConstraintLayout) itemView;
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout);
            final float badgeDegreeAngle = 135.0f;
            constraintSet.constrainCircle(R.id.toolbar_drawer_item_badge, R.id.toolbar_drawer_item_thumbnail_container,
                    badgeRadius, badgeDegreeAngle);
            constraintSet.applyTo(layout);
        }
    }

    public class HeaderViewHolder extends DrawerItemViewHolder {

        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.toolbar_drawer_item_header_title);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final DrawerItem item = getItem(position);

            // Headers show the entry's subtitle; the title is kept only for diffing.
            titleView.setText(item.subtitle);
        }
    }

}
