/*
 * Hosts a toolbar strip with an optional back button, an accept/reject feature menu and a
 * bottom-sheet drawer of thumbnails grouped under section headers, all driven by one ToolbarModel.
 * Construction reads attributes, inflates the layout into this view and precomputes offsets;
 * onFinishInflate then binds the child views, wires click forwarding and builds the drawer grid.
 * Each setToolbarModel call goes through refreshToolbar, which pushes items to the toolbar, turns
 * the model version into back marks, moves the sheet to the model's drawer state, rebuilds drawer
 * and header lists, and animates the feature menu once it has been laid out. The drawer list, the
 * item-to-header map and the selected header key are shared by the grid scroll listener, the top
 * strip click listener and the header builder, so drawer items must be rebuilt before the others
 * read them.
 */
package com.dravelin.quickshot.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.collect.ImmutableList;
import com.dravelin.common.utils.android.DimenUtils;
import com.dravelin.quickshot.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * This view holds 2 components:
 * 1) toolbar - which is defined using ToolbarModel
 * 2) drawer - which is defined using the drawer of the ToolbarModel
 */
public class ToolbarContainerView extends ConstraintLayout {

    /**
     * Bound in onFinishInflate and null before it runs, which is why updateBackViewVisibility
     * checks these views before using them.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public ToolbarNavigationBackView toolbarNavigationBackView;

    @SuppressWarnings("NullableProblems")
    @NonNull
    public View navigationBackGroup;

    @SuppressWarnings("NullableProblems")
    @NonNull
    public ToolbarView toolbarView;

    /**
     * Null until the first setToolbarModel call; refreshToolbar and updateTopStrip return early
     * while it is null.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    public ToolbarModel toolbarModel;

    /**
     * The model replaced by the latest setToolbarModel call; shouldScrollToHeader checks its
     * drawer state so the grid jumps to a header only when the drawer enters the collapsed state.
     */
    @Nullable
    public ToolbarModel previousToolbarModel;

    public int toolbarHeight = -1; // -1 means no height was set, the layout's height is kept
    /**
     * Starts from the first styled attribute and is later replaced by the model version in
     * refreshToolbar; zero hides the back group.
     */
    public int backMarksCount;

    /**
     * Start offsets handed to toolbarView by updateBackViewVisibility: the first is used without
     * the back group, the other two when it is shown; all three are computed once in initialize.
     */
    public int firstItemOffset;
    public int firstItemOffsetWithBack;
    public int itemsMarginStartWithBack;

    @Nullable
    public ToolbarView.ToolbarItemClickListener toolbarItemClickListener;
    @Nullable
    public ToolbarView.ToolbarItemLongClickListener toolbarItemLongClickListener;
    @Nullable
    public ToolbarBackClickListener toolbarBackClickListener;
    @Nullable
    public AcceptOrRejectFeatureMenuClickListener acceptOrRejectFeatureListener;

    /**
     * applyFeatureMenuTransition casts this view to ConstraintLayout to scope its transition, so
     * the inflated menu must be one.
     */
    public View featureMenuView;

    public interface DrawerListener {

        /**
         * Called whenever the drawer state has changed.
         */
        void onDrawerStateChanged(int newState);

        /**
         * Called whenever the drawer is moved, with the top position of the drawer.
         */
        default void onDrawerSlide(float y) {
        }
    }

    /**
     * Receives sheet state changes and sheet top positions from the callback built in
     * createBottomSheetCallback.
     */
    @Nullable
    public DrawerListener drawerListener;

    // Drawer fields
    public int drawerCollapsedHeight = -1;
    /**
     * Behavior attached to bottomSheetView; its state constant is compared directly with the level
     * of the model's drawer state.
     */
    public BottomSheetWithCollapsedScroll<View> bottomSheet;
    public View bottomSheetView;
    public RecyclerView thumbnailsRecyclerView;
    public ToolbarDrawerItemsAdapter drawerItemsAdapter;
    public ToolbarView topStripView;
    public GridLayoutManager gridLayoutManager;
    /**
     * Both are derived by computeGridDimensions from the screen width and read by the collapsed
     * height, the bottom padding and the adapter.
     */
    public int columnCount;
    public int itemSize;
    /**
     * Extra bottom padding of the thumbnail grid, computed by computeBottomPadding.
     */
    public int bottomPadding;
    /**
     * Header key highlighted in the top strip; it is null until buildHeaderItems takes the first
     * drawer item's header or the grid scroll listener sets one.
     */
    public String selectedHeaderKey = null;
    /**
     * Maps each drawer entry title to the header key of its section; it is cleared and refilled by
     * buildDrawerItems and read by the scroll listener and buildHeaderItems.
     */
    public Map<String, String> itemToHeaderMap = new HashMap<>();
    /**
     * The list last submitted to the adapter, so an index into it is also a grid position.
     */
    public ImmutableList<ToolbarDrawerItemsAdapter.DrawerItem> drawerItems;

    /**
     * Both constructors call initialize, which inflates the children; they are looked up later, in
     * onFinishInflate.
     */
    public ToolbarContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, context);
    }

    public ToolbarContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs, context);
    }

    /**
     * @return The total height of the drawer when it is collapsed.
     */
    public int getDrawerCollapsedHeight() {
        // Computed lazily with -1 as the not-yet-computed marker.
        if (drawerCollapsedHeight == -1) {
            computeDrawerDimensions();
        }
        return drawerCollapsedHeight;
    }

    public int getToolbarHeight() {
        // Reports the measured height, which is 0 before layout, not the toolbarHeight field.
        return toolbarView == null ? 0 : toolbarView.getHeight();
    }

    /**
     * @return the current back marks count.
     */
    public int getBackMarksCount() {
        return backMarksCount;
    }

    /**
     * @return toolbar items of the current step of the toolbar if toolbar was already set, null
     * otherwise.
     */
    @Nullable
    public List<ToolbarItem> getToolbarItems() {
        return toolbarModel == null ? null : toolbarModel.getItems();
    }

    private int getScreenWidth() {
        return DimenUtils.getScreenWidth((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
    }

    /**
     * Example: going from 0 to 2 marks shows the back group through updateBackViewVisibility,
     * while going from 2 to 3 only updates the count shown by the back view.
     */
    private void setBackMarksCount(int backMarks) {
        int previousBackMarks = backMarksCount;
        // Equal counts return early, so repeated refreshes with the same version do no UI work.
        if (previousBackMarks == backMarks) {
            return;
        }

        backMarksCount = backMarks;

        // If (and only if) we are transitioning between back mode and no-back mode,
        // update the UI. Otherwise only the back marks count of the back view is updated.
        if (previousBackMarks == 0 || backMarks == 0) {
            updateBackViewVisibility();
        } else {
            if (toolbarNavigationBackView != null) {
                toolbarNavigationBackView.setBackMarksCount(backMarksCount);
            }
        }
    }

    //region initialization
    public final void initialize(@Nullable AttributeSet attrs, @NonNull Context context) {
        // Attributes are read first so the initial back marks count is already set when
        // onFinishInflate applies it to the back views.
        readStyledAttributes(attrs, context);
        inflateLayout(context);

        computeFirstItemOffset();
        computeBackViewOffsets();
        // One and a half times the back left margin, e.g. 16 px gives 16 + 8 = 24 px.
        itemsMarginStartWithBack = getResources().getDimensionPixelOffset(
                R.dimen.toolbar_navigation_back_left_margin)
                + getResources().getDimensionPixelOffset(
                R.dimen.toolbar_navigation_back_left_margin) / 2;
    }

    public final void readStyledAttributes(@Nullable AttributeSet attrs, @NonNull Context context) {
        // Without attributes backMarksCount keeps its default of 0.
        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolbarContainerView, 0, 0);
        // Reads the first entry of the styleable array, defaulting to 0 marks.
        backMarksCount = a.getInt(0, 0);
        // Returns the TypedArray to the framework pool; it must not be read after this.
        a.recycle();
    }

    public final void inflateLayout(Context context) {
        // Children are attached directly under this ConstraintLayout, so findViewById on this view
        // reaches them and constraint sets cloned from it include them.
        LayoutInflater inflater = getLayoutInflater(context);
        // Note that root is set as the container for this view.
        inflater.inflate(R.layout.toolbar_container, this);
    }

    public final LayoutInflater getLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onFinishInflate() {
        // The click lambdas read the listener fields at click time, so listeners may be set before
        // or after inflation.
        super.onFinishInflate();

        navigationBackGroup = findViewById(R.id.toolbar_navigation_back_group);

        toolbarNavigationBackView = findViewById(R.id.toolbar_navigation_back);
        toolbarNavigationBackView.setOnClickListener(v -> {
            if (toolbarBackClickListener != null) {
                toolbarBackClickListener.onBackClick();
            }
        });

        toolbarView = findViewById(R.id.toolbar_view);
        toolbarView.setToolbarItemClickListener(item -> {
            if (toolbarItemClickListener != null) {
                toolbarItemClickListener.onItemClick(item);
            }
        });
        toolbarView.setToolbarItemLongClickListener(item -> {
           if (toolbarItemLongClickListener != null) {
               toolbarItemLongClickListener.onItemLongClick(item);
           }
        });

        // Apply the initial back marks count to the back related views.
        updateBackViewVisibility();

        // Buttons inside this menu are looked up on the menu itself.
        featureMenuView = findViewById(R.id.accept_or_reject_feature_menu);

        // initialize the accept or reject feature menu
        Consumer<Boolean> onClick = accepted ->
                Optional.ofNullable(acceptOrRejectFeatureListener)
                        .ifPresent(listener -> listener.onAcceptOrReject(accepted));
        // Reject reports false and accept reports true; with no listener set the click is dropped.
        featureMenuView.findViewById(R.id.feature_reject).setOnClickListener(v -> onClick.accept(false));
        featureMenuView.findViewById(R.id.feature_accept).setOnClickListener(v -> onClick.accept(true));

        // The drawer must exist before refreshToolbar, since updateDrawerState uses bottomSheet,
        // the adapter and the grid manager; refreshToolbar still does nothing here unless a model
        // was set earlier.
        setupDrawer();
        applyToolbarHeight();
        refreshToolbar();
    }
    //endregion

    /**
     * Sets the item click callback
     *
     * @param toolbarItemClickListener callback called when an item is clicked
     */
    public void setToolbarItemClickListener(ToolbarView.ToolbarItemClickListener toolbarItemClickListener) {
        this.toolbarItemClickListener = toolbarItemClickListener;
    }

    /**
     * Sets the long item click callback
     *
     * @param toolbarItemClickListener callback called when an item is clicked long
     */
    public void setToolbarItemLongClickListener(ToolbarView.ToolbarItemLongClickListener toolbarItemClickListener) {
        this.toolbarItemLongClickListener = toolbarItemClickListener;
    }

    /**
     * Sets the back click callback
     *
     * @param toolbarBackClickListener callback called when the container's back button is clicked
     */
    public void setToolbarBackClickListener(ToolbarBackClickListener toolbarBackClickListener) {
        this.toolbarBackClickListener = toolbarBackClickListener;
    }

    /**
     * Sets the on accept or reject feature click callback
     *
     * @param listener on accept or reject feature click callback
     */
    public void setAcceptOrRejectFeatureClickListener(AcceptOrRejectFeatureMenuClickListener listener) {
        this.acceptOrRejectFeatureListener = listener;
    }

    /**
     * Sets a drawer events listener
     *
     * @param listener drawer events listener
     */
    public void setDrawerListener(final DrawerListener listener) {
        drawerListener = listener;
    }

    /**
     * Sets the height of the toolbar.
     *
     * @param pixels new height of the toolbar
     */
    public void setToolbarHeight(int pixels) {
        toolbarHeight = pixels;
        applyToolbarHeight();
    }

    /**
     * Refreshes the toolbar view and animates changes in the UI.
     *
     * @param toolbarModel model to be supplied for the toolbar.
     */
    public void setToolbarModel(ToolbarModel toolbarModel) {
        // Skips only when the model is equal and the sheet already shows the model's state; an
        // equal model whose sheet was dragged elsewhere is applied again, moving the sheet back.
        if (Objects.equals(this.toolbarModel, toolbarModel) && isSheetStateMatching()) {
            return;
        }

        // Kept so shouldScrollToHeader can tell whether the drawer has just entered the collapsed
        // state.
        this.previousToolbarModel = this.toolbarModel;
        this.toolbarModel = toolbarModel;

        refreshToolbar();
    }

    public final void refreshToolbar() {
        // Before onFinishInflate or before a model is set there is nothing to apply; the later of
        // the two calls does the work.
        if (isToolbarViewMissing() || toolbarModel == null) {
            return; // too early to set without view or model
        }

        // A hidden drawer also tells the toolbar strip to hide.
        boolean hideToolbar = toolbarModel.getDrawer().getState() == ToolbarDrawerState.HIDDEN;
        toolbarView.setItems(toolbarModel.getItems(), toolbarModel.getTag(), hideToolbar);
        // The model version serves as the back marks count.
        setBackMarksCount(toolbarModel.getVersion());

        updateDrawerState();

        // The menu animation depends on the menu's measured height, so it waits for layout when
        // needed.
        applyFeatureMenuWhenLaid();
    }

    public final boolean isToolbarViewMissing() {
        return toolbarView == null;
    }

    public final boolean isSheetStateMatching() {
        // Compares the drawer state's level directly with the behavior's state constant, so a
        // match means the sheet already shows that state.
        return toolbarModel.getDrawer().getState().level == bottomSheet.getState();
    }

    public final boolean isSheetNotMoving() {
        // True unless the user is dragging the sheet or it is animating toward a state.
        return bottomSheet.getState() != BottomSheetBehavior.STATE_DRAGGING
                && bottomSheet.getState() != BottomSheetBehavior.STATE_SETTLING;
    }

    public final void applyToolbarHeight() {
        // -1 keeps the height given by the layout file.
        if (isToolbarViewMissing() || toolbarHeight == -1) {
            return;
        }
        toolbarView.getLayoutParams().height = toolbarHeight;

        toolbarView.requestLayout();
    }

    public final void updateDrawerState() {
        ToolbarDrawerState drawerState = toolbarModel.getDrawer().getState();

        // While the sheet moves, only HIDDEN and EDIT_MODE are forced; other states are left to
        // the gesture or animation in progress, but the drawer content below is still refreshed.
        if (isSheetNotMoving() || drawerState == ToolbarDrawerState.HIDDEN || drawerState == ToolbarDrawerState.EDIT_MODE) {
            switch (drawerState) {
                case HIDDEN:
                case EDIT_MODE:
                    bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                    // The view stays visible while the behavior slides it off screen, so it can
                    // animate back in later.
                    bottomSheetView.setVisibility(View.VISIBLE);
                    break;
                case COLLAPSED_DRAWER:
                    bottomSheetView.setVisibility(View.VISIBLE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;
                case EXPANDED:
                    bottomSheetView.setVisibility(View.VISIBLE);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    break;
            }
        }

        // Rebuilding the list also refills itemToHeaderMap, which scrollToCurrentHeader and
        // updateTopStrip read next, so this has to come first.
        drawerItems = buildDrawerItems(toolbarModel.getDrawer().getItems());

        drawerItemsAdapter.submitList(drawerItems);
        scrollToCurrentHeader();
        updateTopStrip();
    }

    public void applyFeatureMenuWhenLaid() {
        // A height of 0 means the menu has not been laid out, so the translation below would be 0.
        if (featureMenuView.getHeight() != 0) {
            applyFeatureMenuTransition();
        } else {
            // The listener removes itself after the first layout.
            featureMenuView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before running so the transition is applied only once per layout
                    // wait.
                    featureMenuView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    applyFeatureMenuTransition();
                }
            });
        }
    }

    public final void applyFeatureMenuTransition() {
        // The model's visibility flag drives the accept/reject menu.
        boolean showFeatureMenu = toolbarModel.isVisible();

        ConstraintSet currentConstraintSet = new ConstraintSet();
        currentConstraintSet.clone(this);

        if (showFeatureMenu) {
            // Shown: the menu's bottom is pinned to the parent bottom (id 0 is the parent).
            // Hidden: its top is pinned to the parent bottom, which places it below the visible
            // area.
            currentConstraintSet.clear(R.id.accept_or_reject_feature_menu, ConstraintSet.TOP);
            currentConstraintSet.connect(R.id.accept_or_reject_feature_menu,
                    ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM);
            // Lifts the toolbar and back group by half the menu height, e.g. a 120 px menu moves
            // them up by 60 px.
            currentConstraintSet.setTranslation(R.id.toolbar_view, 0, 0 - featureMenuView.getHeight() / 2);
            currentConstraintSet.setTranslation(R.id.toolbar_navigation_back_group, 0, 0 - featureMenuView.getHeight() / 2);
        } else {
            currentConstraintSet.clear(R.id.accept_or_reject_feature_menu, ConstraintSet.BOTTOM);
            currentConstraintSet.connect(R.id.accept_or_reject_feature_menu,
                    ConstraintSet.TOP, 0, ConstraintSet.BOTTOM);
            currentConstraintSet.setTranslation(R.id.toolbar_view, 0, 0);
            currentConstraintSet.setTranslation(R.id.toolbar_navigation_back_group, 0, 0);
        }

        // Example: a 400 ms duration gives 200 ms transitions, and when the drawer is hidden the
        // start is delayed by 200 ms.
        int halfAnimTime =
                getResources().getInteger(R.integer.switching_toolbar_animation_duration) / 2;
        int delay = toolbarModel.getDrawer().getState() == ToolbarDrawerState.HIDDEN ? halfAnimTime : 0;

        AutoTransition transition = new AutoTransition();
        transition.setDuration(halfAnimTime);
        transition.setStartDelay(delay);
        // The transition is begun on the menu before the new constraints are applied to this
        // layout, so the change is animated.
        TransitionManager.beginDelayedTransition(
                (ConstraintLayout) this.featureMenuView, transition);

        currentConstraintSet.applyTo(this);
        requestLayout();
    }

    public final void updateTopStrip() {
        if (isToolbarViewMissing() || toolbarModel == null) {
            return;
        }

        // Headers are rebuilt from the model's drawer items each time, and the selected flag
        // follows selectedHeaderKey.
        List<ToolbarItem> headerItems = buildHeaderItems(toolbarModel.getDrawer().getItems());
        topStripView.setItems(headerItems, selectedHeaderKey, false);
    }

    public final List<ToolbarItem> buildHeaderItems(List<ToolbarItem> drawerItems) {
        // With no selection yet, the header of the first drawer entry is used; if that entry comes
        // before any installed pack its header is null and nothing is selected.
        if (selectedHeaderKey == null && this.drawerItems.size() > 0) {
            selectedHeaderKey = itemToHeaderMap.get(this.drawerItems.get(0).title);
        }

        ArrayList<ToolbarItem> headers = new ArrayList<>();

        // Only installed packs produce headers, the same rule buildDrawerItems uses to insert
        // header entries.
        List<ToolbarItem> titles = drawerItems.stream()
                .filter((item) -> item.getPackInfo() != null && item.getPackInfo().isInstalled())
                .collect(Collectors.toList());

        for (ToolbarItem title : titles) {
            // Same key format as buildDrawerItems, so keys compare equal with selectedHeaderKey
            // and the map values.
            String key = title.getTitle() + "_header";

            ToolbarItem header = ToolbarItem.newBuilder()
                    .setTitle(key)
                    .setStyle(ToolbarItemStyle.TITLE)
                    .setSubtitle(title.getPackInfo().getPackId())
                    .setSelected(key.equals(selectedHeaderKey))
                    .build();

            headers.add(header);
        }

        // Returned as an immutable copy.
        return ImmutableList.copyOf(headers);
    }

    public ImmutableList<ToolbarDrawerItemsAdapter.DrawerItem> buildDrawerItems(@Nullable List<ToolbarItem> items) {
        List<ToolbarDrawerItemsAdapter.DrawerItem> drawerItems = new ArrayList<>();

        // A null list gives an empty result and leaves itemToHeaderMap unchanged.
        if (items == null) {
            return ImmutableList.copyOf(drawerItems);
        }

        itemToHeaderMap.clear();
        // Items before the first installed pack map to a null header.
        String headerKey = null;

        // Example: items A (installed), B (not installed) and C (installed) give A_header, A, B,
        // C_header, C; the thumbnails of A and B map to A_header, C's thumbnail maps to C_header,
        // and each header maps to itself.
        for (ToolbarItem item : items) {
            if (item.getPackInfo().isInstalled()) {
                headerKey = item.getTitle() + "_header";
                drawerItems.add(ToolbarDrawerItemsAdapter.DrawerItem.header(headerKey, item.getPackInfo().getPackId()));
                itemToHeaderMap.put(headerKey, headerKey);
            }

            ToolbarDrawerItemsAdapter.DrawerItem thumbnail = ToolbarDrawerItemsAdapter.DrawerItem.thumbnail(item);
            drawerItems.add(thumbnail);

            itemToHeaderMap.put(thumbnail.title, headerKey);
        }

        return ImmutableList.copyOf(drawerItems);
    }

    /**
     * Returns the header index of the entry whose title equals the drawer title; otherwise the
     * header of the last selected thumbnail seen; otherwise -1. Example: for [H0, x, H2,
     * y(selected), z] with drawer title z the result is 2.
     */
    public final int findCurrentHeaderIndex() {
        int headerIndex = -1;
        int currentItemHeaderIndex = -1;
        int selectedThumbnailHeaderIndex = -1;

        for (int i = 0; i < drawerItems.size(); i++) {
            ToolbarDrawerItemsAdapter.DrawerItem item = drawerItems.get(i);

            if (item.type == ToolbarDrawerItemsAdapter.DrawerItemType.HEADER) {
                headerIndex = i;
            } else {
                // The first entry matching the drawer title wins and stops the scan.
                if (item.title.equals(toolbarModel.getDrawer().getTitle())) {
                    currentItemHeaderIndex = headerIndex;
                    break;
                }

                // we will mark a header as selected if one of its items is selected
                if (item.type == ToolbarDrawerItemsAdapter.DrawerItemType.THUMBNAIL &&
                        item.toolbarItem.isSelected()) {
                    selectedThumbnailHeaderIndex = headerIndex;
                }
            }
        }

        return currentItemHeaderIndex != -1 ? currentItemHeaderIndex : selectedThumbnailHeaderIndex;
    }

    public final boolean shouldScrollToHeader(int index) {
        // Scrolls only when the drawer enters the collapsed state, either from no previous model
        // or from another state, so later refreshes in the collapsed drawer keep the user's scroll
        // position.
        if (toolbarModel.getDrawer().getState() != ToolbarDrawerState.COLLAPSED_DRAWER) {
            return false;
        }

        return previousToolbarModel == null ||
                previousToolbarModel.getDrawer().getState() != ToolbarDrawerState.COLLAPSED_DRAWER;
    }

    public final void scrollToCurrentHeader() {
        int currentHeaderIndex = findCurrentHeaderIndex();
        if (currentHeaderIndex != -1 && shouldScrollToHeader(currentHeaderIndex)) {
            // Offset 0 puts the header row at the top of the grid.
            gridLayoutManager.scrollToPositionWithOffset(currentHeaderIndex, 0);
        }
    }

    public final void computeDrawerDimensions() {
        // Grid dimensions come first because the collapsed height and the padding both use
        // itemSize.
        computeGridDimensions();
        computeDrawerCollapsedHeight();
        computeBottomPadding();
    }

    public final void computeDrawerCollapsedHeight() {
        int handleHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_drawer_handle_height);
        int topStripHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_drawer_headers_view_height);
        int topGap = getResources().getDimensionPixelOffset(R.dimen.toolbar_drawer_header_item_height);

        float lastItemVisibility = DimenUtils.getFloat(R.dimen.toolbar_drawer_last_item_visibility, getResources());
        // Example: a 260 px item with a visibility of 0.5 gives 390 px, one full row plus half of
        // the next.
        int collapsedThumbnails = (int) (itemSize * (lastItemVisibility + 1.0f));

        drawerCollapsedHeight = handleHeight + topStripHeight + topGap + collapsedThumbnails;
    }

    /**
     * Uses the fewest columns, starting at the minimum, whose item size fits the maximum. Example:
     * 1080 px minus 2 × 20 px padding is 1040 px; with at least 3 columns and a 300 px maximum, 3
     * columns give 346 px, too big, so 4 columns give 260 px.
     */
    public final void computeGridDimensions() {
        int minColumns = getResources().getInteger(R.integer.toolbar_drawer_item_min_num_of_columns);
        int maxItemSize = getResources().getDimensionPixelSize(R.dimen.toolbar_drawer_item_max_size);
        int screenWidth = getResources().getDisplayMetrics().widthPixels -
                getResources().getDimensionPixelOffset(R.dimen.toolbar_drawer_thumbnail_item_padding) * 2;

        // Starts one below the minimum because the loop pre-increments before dividing.
        int columns = minColumns - 1;
        do {
            itemSize = screenWidth / ++columns;
        } while (itemSize > maxItemSize);

        columnCount = columns;
    }

    public final void computeBottomPadding() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int topGap = getResources().getDimensionPixelOffset(R.dimen.toolbar_drawer_header_item_height);
        int handleHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_drawer_handle_height);
        int topStripHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_drawer_headers_view_height);

        // Example: 2000 - 48 - 2 × 260 - 24 - 56 = 1352 px.
        bottomPadding = screenHeight - topGap - itemSize * 2 - handleHeight - topStripHeight;
    }

    public final void setupDrawer() {
        // Dimensions must exist before the peek height, the column count and the padding below use
        // them.
        computeDrawerDimensions();

        bottomSheetView = findViewById(R.id.toolbar_drawer_bottom_sheet);
        // The cast needs the layout to attach this behavior subclass to the sheet view; any other
        // behavior throws ClassCastException.
        bottomSheet = (BottomSheetWithCollapsedScroll<View>) BottomSheetBehavior.from(bottomSheetView);
        bottomSheet.setPeekHeight(drawerCollapsedHeight);
        // The sheet starts hidden until a model supplies a drawer state.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.addBottomSheetCallback(createBottomSheetCallback());

        thumbnailsRecyclerView = findViewById(R.id.toolbar_drawer_thumbnails_recycler_view);
        bottomSheet.setScrollView(thumbnailsRecyclerView);

        // Disabling change animations stops submitted list updates from cross-fading changed
        // items.
        if (thumbnailsRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) thumbnailsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        gridLayoutManager = new GridLayoutManager(getContext(), columnCount);
        thumbnailsRecyclerView.setLayoutManager(gridLayoutManager);

        drawerItemsAdapter = new ToolbarDrawerItemsAdapter(gridLayoutManager, itemSize, getContext());
        thumbnailsRecyclerView.setAdapter(drawerItemsAdapter);
        // Drawer thumbnail clicks reach the same listener as toolbar item clicks.
        drawerItemsAdapter.setClickListener((item) -> {
            if (toolbarItemClickListener != null) {
                toolbarItemClickListener.onItemClick(item);
            }
        });

        // Keeps the top strip's selected header in step with the grid's scroll position.
        thumbnailsRecyclerView.addOnScrollListener(createScrollListener(gridLayoutManager));

        topStripView = findViewById(R.id.toolbar_drawer_top_strip_recycler_view);
        topStripView.setToolbarItemClickListener(createTopStripClickListener());

        // Applies the computed bottom padding and keeps the other padding values.
        thumbnailsRecyclerView.setPadding(
                thumbnailsRecyclerView.getPaddingLeft(),
                thumbnailsRecyclerView.getPaddingTop(),
                thumbnailsRecyclerView.getPaddingRight(),
                bottomPadding
        );
    }

    public final RecyclerView.OnScrollListener createScrollListener(GridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible entry's header becomes the selection, and the strip is rebuilt
                // only when that header changes.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

                if (firstVisiblePosition >= 0 && drawerItems.size() > firstVisiblePosition) {
                    ToolbarDrawerItemsAdapter.DrawerItem item = drawerItems.get(firstVisiblePosition);
                    String headerTitle = itemToHeaderMap.get(item.title);

                    if (!Objects.equals(headerTitle, selectedHeaderKey)) {
                        selectedHeaderKey = headerTitle;
                        updateTopStrip();
                    }
                }
            }
        };
    }

    public final ToolbarView.ToolbarItemClickListener createTopStripClickListener() {
        return new ToolbarView.ToolbarItemClickListener() {
            // One scroller is created per listener and given a new target on each click.
            public RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext()) {
                @Override
                public int getVerticalSnapPreference() {
                    return -1; // snap the target to the start
                }
            };

            @Override
            public void onItemClick(ToolbarItem item) {
                // Finds the first drawer entry whose title equals the clicked strip item's title;
                // with no match there is nothing to scroll to.
                Optional<ToolbarDrawerItemsAdapter.DrawerItem> first =
                        drawerItems.stream().filter(i -> i.title.equals(item.getTitle())).findFirst();
                if (!first.isPresent()) {
                    return;
                }

                // indexOf on the found element gives its grid position, which the scroller brings
                // to the top.
                int position = drawerItems.indexOf(first.get());
                smoothScroller.setTargetPosition(position);
                gridLayoutManager.startSmoothScroll(smoothScroller);
            }
        };
    }

    public final BottomSheetBehavior.BottomSheetCallback createBottomSheetCallback() {
        return new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float y) {
                if (drawerListener != null) {
                    // Reports the sheet view's top position rather than the slide offset argument.
                    drawerListener.onDrawerSlide(bottomSheet.getTop());
                }
            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (drawerListener != null) {
                    drawerListener.onDrawerStateChanged(newState);

                    // Also report the drawer position when it gets hidden.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        // Reports the final top position once the sheet is hidden, in addition to
                        // the state change.
                        drawerListener.onDrawerSlide(view.getTop());
                    }
                }

                // Only while collapsed does the container take clicks; any other state clears the
                // listener and makes it non-clickable again.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // While the drawer is collapsed, a click on the container hides it.
                    ToolbarContainerView.this.setOnClickListener((v) -> {
                        if (bottomSheet != null && bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                            bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        ToolbarContainerView.this.setClickable(true);
                    });
                } else {
                    ToolbarContainerView.this.setOnClickListener(null);
                    ToolbarContainerView.this.setClickable(false);
                }
            }
        };
    }

    public final void updateBackViewVisibility() {
        // Before onFinishInflate these views are null and nothing is updated.
        if (toolbarNavigationBackView == null || navigationBackGroup == null || toolbarView == null) {
            return;
        }

        // Without back marks the back group is removed from layout and items use the plain offset
        // with no start margin.
        if (backMarksCount == 0) {
            navigationBackGroup.setVisibility(View.GONE);
            toolbarView.setFirstItemOffset(firstItemOffset);
            toolbarView.setItemsMarginStart(0);
        } else {
            navigationBackGroup.setVisibility(View.VISIBLE);
            toolbarNavigationBackView.setBackMarksCount(backMarksCount);
            toolbarView.setFirstItemOffset(firstItemOffsetWithBack);
            toolbarView.setItemsMarginStart(itemsMarginStartWithBack);
        }
    }

    public final void computeFirstItemOffset() {
        int offsetFromMaxStart = getResources()
                .getDimensionPixelOffset(R.dimen.toolbar_item_first_item_left_offset_max_from_start);

        float offsetPercent = DimenUtils.getFloat(R.dimen.toolbar_item_first_item_left_offset_percent,
                getResources());
        // Takes the smaller of the fixed cap and a share of the screen width, e.g. min(96, 0.1 ×
        // 1080 = 108) gives 96 px.
        firstItemOffset = (int) Math.min(offsetFromMaxStart, offsetPercent * getScreenWidth());
    }

    public final void computeBackViewOffsets() {
        int backButtonWidth = getResources().getDimensionPixelOffset(R.dimen.toolbar_navigation_back_icons_width);
        int backButtonShadowWidth = getResources().getDimensionPixelOffset(R.dimen.toolbar_navigation_back_shadow_width);
        int firstItemStartOffset = getResources()
                .getDimensionPixelOffset(R.dimen.toolbar_item_first_item_left_offset_from_back_view);
        // Sum of the back icons width, their shadow and the gap before the first item, e.g. 48 + 8
        // + 12 = 68 px.
        firstItemOffsetWithBack = backButtonWidth + backButtonShadowWidth + firstItemStartOffset;
    }

    /**
     * A back click listener for the back button shown inside the toolbar
     */
    public interface ToolbarBackClickListener {
        /**
         * Invoked when the back button is clicked
         */
        void onBackClick();
    }

    /**
     * An interface to receive the click of the accept or reject feature menu
     */
    public interface AcceptOrRejectFeatureMenuClickListener {
        /**
         * Called with true from the accept button and false from the reject button.
         */
        void onAcceptOrReject(boolean acceptClicked);
    }
}
