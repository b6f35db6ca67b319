/*
 * Shows a square-cell grid of either device gallery images or session items, chosen by the type
 * stored in the arguments bundle. Lists come from the activity-scoped ImportViewModel as paged
 * LiveData and are handed to an AssetsAdapter, and taps and long presses go back to the view
 * model. Column count and cell size are worked out from the screen width before the RecyclerView
 * is set up. Item ids come from a process-wide Uri-to-id map, so an image keeps the same id across
 * lists.
 */
package com.dravelin.quickshot.imports;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.dravelin.common.di.ViewModelFactory;
import com.dravelin.common.utils.android.OnSingleClickListener;
import com.dravelin.quickshot.R;

import dagger.android.support.DaggerFragment;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

public class AssetsFragment extends DaggerFragment {

    /**
     * Read from the arguments in onCreate; it stays null without arguments, and observeAssets then
     * takes the gallery path.
     */
    public AssetsType assetsType;
    /**
     * Set by calculateGridLayout; itemSize is the side of each square cell in pixels.
     */
    public int columnCount;
    public int itemSize;
    public ImportViewModel viewModel;
    public AssetsAdapter adapter;
    /**
     * The album whose list the adapter now holds, used to spot an album switch; null until the
     * first gallery list arrives.
     */
    public AlbumItem currentAlbum;
    @Inject
    public ViewModelFactory viewModelFactory;
    public enum AssetsType {
        GALLERY,
        SESSION
    }

    public AssetsFragment(){}

    /**
     * The type is kept under assets_type_key so it survives recreation, which rebuilds the
     * fragment from its arguments through the empty constructor.
     */
    public static AssetsFragment newInstance(AssetsType assetsType) {
        AssetsFragment fragment = new AssetsFragment();
        Bundle args = new Bundle();
        args.putSerializable("assets_type_key", assetsType);
        fragment.setArguments(args);
        return fragment;
    }

    public static AssetsFragment newGalleryInstance() {
        return newInstance(AssetsType.GALLERY);
    }

    public static AssetsFragment newSessionInstance() {
        return newInstance(AssetsType.SESSION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            assetsType = (AssetsType) getArguments().get("assets_type_key");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.import_assets_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so DeleteSessionDialog sees this same view model;
        // viewModelFactory must already be injected here.
        viewModel = new ViewModelProvider(requireActivity(), viewModelFactory).get(ImportViewModel.class);
        setupRecyclerView();
    }

    /**
     * Adds columns from the minimum until a cell fits within the max size. With minColumns 3,
     * padding 8, width 1080 and maxSize 300, three columns give (1080 - 4*8)/3 = 349, too big, and
     * four give (1080 - 5*8)/4 = 260, which ends the loop. The body runs at least once, so
     * columnCount never drops below minColumns, and integer division drops leftover pixels.
     */
    public final void calculateGridLayout() {
        int minColumns = getResources().getInteger(R.integer.import_screen_min_num_of_columns_assets_grid);
        int maxSize = getResources().getDimensionPixelSize(R.dimen.import_asset_max_size);
        int padding = getResources().getDimensionPixelSize(R.dimen.import_asset_item_margin);
        int totalWidth = getResources().getDisplayMetrics().widthPixels;

        // Compute how many columns we need and the item size accordingly
        columnCount = minColumns - 1;
        do {
            columnCount ++;
            itemSize = (totalWidth - (columnCount + 1) * padding) / columnCount;
        } while (itemSize > maxSize);
    }

    /**
     * Needs the view to exist because it looks up the RecyclerView through getView(); the grid is
     * sized first since the layout manager and the adapter both use it.
     */
    public final void setupRecyclerView() {
        calculateGridLayout();
        RecyclerView recyclerView = getView()
                .findViewById(R.id.import_assets_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columnCount));
        adapter = new AssetsAdapter(itemSize);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        observeAssets(recyclerView);

        // Ignore blinks and animations for items change
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public final void observeAssets(RecyclerView recyclerView) {
        if (assetsType == AssetsType.SESSION) {
            viewModel.getSessionAssets().observe(getViewLifecycleOwner(), sessionItems -> {
                adapter.submitList(sessionItems);
            });
        }
        else {
            observeGalleryAlbums(recyclerView);
        }
    }

    /**
     * The first gallery list records the selected album. A later list for a different album id
     * swaps in a fresh adapter, so the new album is not diffed against the old one, and then the
     * list is submitted. Observing with the view lifecycle owner stops updates once the view is
     * destroyed.
     */
    public final void observeGalleryAlbums(RecyclerView recyclerView) {
        viewModel.getGalleryAssets().observe(getViewLifecycleOwner(), assets -> {
            if (currentAlbum == null) {
                currentAlbum = viewModel.getSelectedAlbum().getValue();
            } else if (isAlbumChanged()){
                currentAlbum = viewModel.getSelectedAlbum().getValue();
                adapter = new AssetsAdapter(itemSize);
                recyclerView.setAdapter(adapter);
            }
            adapter.submitList(assets);
        });
    }

    /**
     * Compares album ids only, so a new name, count or cover for the same album does not count as
     * a change; currentAlbum and the selected album value must both be non-null.
     */
    public final boolean isAlbumChanged() {
        return !currentAlbum.getAlbumId().equals(viewModel.getSelectedAlbum().getValue().getAlbumId());
    }

    // Paged adapter for the asset grid; item ids come from AssetUriToIdMap.
    public class AssetsAdapter extends PagedListAdapter<AssetItem, AssetsAdapter.AssetViewHolder> {

        public int itemSize;

        public AssetsAdapter(int itemSize) {
            super(new DiffUtil.ItemCallback<AssetItem>() {

                // Full value equality, so a change in the selected flag or thumbnail rebinds the
                // cell.
                @Override
                public boolean areContentsTheSame(@NonNull AssetItem oldItem,
                                 @NonNull AssetItem newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                // Compares item Uris, the same key the stable ids come from, so gallery items
                // without thumbnails still keep their own identity.
                @Override
                public boolean areItemsTheSame(@NonNull AssetItem oldItem,
                                 @NonNull AssetItem newItem) {
                    return Objects.equals(oldItem.getUri(), newItem.getUri());
                }
            });

            this.itemSize = itemSize;
        }

        public final void handleItemClick(AssetItem item) {
            viewModel.onAssetClicked(item);
        }

        /**
         * Always reports the long press as handled; the listener in bind ignores this result and
         * returns true itself.
         */
        public final boolean handleItemLongClick(AssetItem item) {
            viewModel.selectAsset(item);
            return true;
        }

        @Override
        public void onBindViewHolder(@NonNull AssetViewHolder holder,
                                     int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public AssetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.import_asset_item, parent, false);
            return new AssetViewHolder(view);
        }

        @Override
        public void onViewRecycled(@NonNull AssetViewHolder holder) {
            super.onViewRecycled(holder);

            // The old bitmap is dropped at once so a reused cell shows no stale image before its
            // next load.
            holder.thumbnailView.setImageBitmap(null);

            if (AssetsFragment.this.getActivity() == null || AssetsFragment.this.getActivity().isDestroyed()
                    || AssetsFragment.this.getActivity().isFinishing()) {
                // Glide can't clear a load for a missing or finishing activity.
                return;
            }

            // Cancels any pending Glide load on this view so a late result cannot land on a cell
            // that now shows another item.
            Glide.with(AssetsFragment.this.getActivity()).clear(holder.thumbnailView);
        }

        @Override
        public long getItemId(int position) {
            final AssetItem item = getItem(position);
            // Null items, such as placeholders for positions not loaded yet, all share NO_ID,
            // which is -1.
            if (item == null) {
                return AssetUriToIdMap.NO_ID;
            }

            return AssetUriToIdMap.getId(item.getUri());
        }

        public class AssetViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnailView;
            public ImageView selectedIconView;

            public AssetViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbnailView = itemView.findViewById(R.id.import_asset_item_image_view);
                selectedIconView = itemView.findViewById(R.id.import_asset_selected_icon);

                // Makes each cell square at the adapter's itemSize by changing the params object
                // in place before layout.
                ViewGroup.LayoutParams layoutParams = thumbnailView.getLayoutParams();
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;

            }

            public void bind(int position) {
                final AssetItem item = AssetsAdapter.this.getItem(position);

                // Items may be null, e.g. when not loaded yet.
                if (item == null) {
                    return;
                }

                // The listeners capture this position's item, so they are set again on every bind
                // and never act on an item the holder showed earlier.
                thumbnailView.setOnClickListener(OnSingleClickListener.create(view -> {
                    handleItemClick(item);
                }));
                thumbnailView.setOnLongClickListener(view -> {
                    handleItemLongClick(item);
                    return true;
                });

                // Session items load their thumbnail Uri, gallery images their own Uri.
                Glide.with(AssetsFragment.this.requireActivity())
                        .load(item.getType().equals(AssetItem.Type.SESSION)
                                ? item.getThumbnailUri() : item.getUri())
                        .into(thumbnailView);

                if (item.isSelected()) {
                    thumbnailView.setSelected(true);
                    selectedIconView.setVisibility(View.VISIBLE);
                } else {
                    thumbnailView.setSelected(false);
                    selectedIconView.setVisibility(View.GONE);
                }
            }
        }
    }

    // We keep a static mapping between an item's uri and its id.
    public static final class AssetUriToIdMap {

        /**
         * Shared by every adapter in the process, and entries are only ever added here; ids start
         * at 0.
         */
        public static final HashMap<Uri, Long> idMap = new HashMap<>();
        public static long nextId = 0;
        public static int NO_ID = -1;

        public static long getId(Uri uri) {
            // The first Uri seen gets 0 and a second new Uri gets 1. Asking again for the first
            // Uri returns 0 without advancing nextId.
            return idMap.computeIfAbsent(uri, (uriAsKey) -> nextId ++);
        }
    }
}
