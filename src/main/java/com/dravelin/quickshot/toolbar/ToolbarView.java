/*
 * A horizontal toolbar that shows ToolbarItem entries in a RecyclerView, spaces them to fit its
 * width and marks packs with decorators. The recycler is set up only on the first pre-draw, once
 * the view has a size; until then setItems just stores the items and the selected key. After
 * setup, applyItems either resubmits the list or, when the titles changed, rebuilds the adapter,
 * saving and restoring the scroll position for each list of titles. updateItemSpacing computes
 * itemsStart and itemSpacing, which SpaceDecoratorAdaptor passes to ToolbarSpaceDecorator, and the
 * pack decorator is rebuilt from the current height whenever the layout updates.
 */
package com.dravelin.quickshot.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dravelin.common.utils.android.DimenUtils;
import com.dravelin.quickshot.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolbarView extends FrameLayout {
  public RecyclerView recyclerView;
  public ToolbarAdapter adapter;
  public List<ToolbarItem> items;
  public ToolbarPackDecorator packDecorator;
  public ToolbarSpaceDecorator spaceDecorator;
  /**
   * Starting value for itemsStart, which updateItemSpacing resets to this on every call.
   */
  public int firstItemOffset;
  public int itemsMarginStart;
  public int minItemSpacing;
  public boolean rememberScroll;
  @Nullable public String selectedItemKey;
  public int packEdgeSpacing;
  public int packSpaceHeight;
  public int packItemSpacing;
  /**
   * Maps a key made from the item titles by buildItemsKey to the first visible adapter position,
   * so lists with the same titles share a saved scroll.
   */
  public Map<String, Integer> scrollPositions = new HashMap<>();
  /**
   * Gap placed before each item after the first; SpaceDecoratorAdaptor reads it.
   */
  public int itemSpacing;
  /**
   * Gap placed before the first item; SpaceDecoratorAdaptor reads it.
   */
  public int itemsStart;
  @Nullable public ToolbarItemClickListener clickListener;
  @Nullable public ToolbarItemLongClickListener longClickListener;
  public boolean fitItemsToWidth = true;

  public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ToolbarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  public static String buildItemsKey(List<ToolbarItem> items) {
    // Null or empty lists have no key, which disables saving and restoring their scroll.
    if (items == null || items.size() == 0) {
      return null;
    }

    StringBuilder builder = new StringBuilder();
    // A single separator character placed between titles.
    String separator = new String(Character.toChars(11802));

    for (ToolbarItem item : items) {
      builder.append(item.getTitle());
      builder.append(separator);
    }

    // The trailing separator is cut off, so titles A and B give A, separator, B.
    return builder.substring(0, builder.length() - separator.length());
  }

  public static boolean itemsEqual(List<ToolbarItem> firstItems, List<ToolbarItem> secondItems) {
    // True when exactly one list is null. If both are null they count as equal.
    if (firstItems == null ^ secondItems == null) {
      return false;
    }

    if (firstItems == null) {
      return true;
    }

    if (firstItems.size() != secondItems.size()) {
      return false;
    }

    for (int i = 0; i < firstItems.size(); i++) {
      // Lists are compared by title in order only, so items with equal titles but other
      // differences still count as equal.
      if (!(firstItems.get(i).getTitle().equals(secondItems.get(i).getTitle()))) {
        return false;
      }
    }

    return true;
  }

  public final boolean isRecyclerNull() {
    return recyclerView == null;
  }

  public final void readAttributes(@Nullable AttributeSet attrs, @NonNull Context context) {
    if (attrs == null) {
      return;
    }

    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.ToolbarView, 0, 0);
    // Attribute indexes 0 to 4 follow the ToolbarView styleable; each default applies when its
    // attribute is absent.
    itemsMarginStart = typedArray.getInt(2, 0);
    firstItemOffset = typedArray.getDimensionPixelOffset(1, 0);
    minItemSpacing = typedArray.getDimensionPixelOffset(3, 0);
    rememberScroll = typedArray.getBoolean(0, false);
    fitItemsToWidth = typedArray.getBoolean(4, true);
    getResources().getDimensionPixelOffset(R.dimen.toolbar_item_width);

    typedArray.recycle();
  }

  public final void restoreScrollPosition() {
    if (!rememberScroll || recyclerView == null) {
      return;
    }

    String key = buildItemsKey(items);

    if (key == null) {
      return;
    }

    Integer position = scrollPositions.get(key);

    if (position != null) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
      // The saved index is scrolled into view; with no saved entry the current scroll is kept.
      layoutManager.scrollToPosition(position);
    }
  }

  public final void saveScrollPosition() {
    if (!rememberScroll || recyclerView == null) {
      return;
    }

    String key = buildItemsKey(items);
    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

    if (key == null || layoutManager == null) {
      return;
    }

    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

    // -1 means no item is visible, so nothing is stored and any earlier entry stays.
    if (firstVisiblePosition == -1) {
      return;
    }
    scrollPositions.put(key, firstVisiblePosition);
  }

  public final void scrollToSelected() {
    // A saved scroll for the current titles takes priority over jumping to the selected item.
    if (selectedItemKey == null || items == null || isRecyclerNull() || hasSavedScroll()) {
      return;
    }

    int itemScrollIndex = -1;

    for (int i = 0; i < items.size(); i++) {
      // The selected key is matched against item titles, and the first match wins.
      if (items.get(i).getTitle().equals(selectedItemKey)) {
        itemScrollIndex = i;
        break;
      }
    }

    if (itemScrollIndex == -1) {
      return;
    }

    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
    // If the selected item is already fully visible, the view does not scroll.
    if (itemScrollIndex >= firstCompletelyVisibleItemPosition
        && itemScrollIndex <= lastCompletelyVisibleItemPosition) {
      return;
    }
    // Puts the selected item at the start edge with no offset.
    layoutManager.scrollToPositionWithOffset(itemScrollIndex, 0);
  }

  public final void updatePackDecorator() {
    if (isRecyclerNull()) {
      return;
    }

    // Recreated because its offsets come from the current height. The previous instance is passed
    // to removeItemDecoration first.
    if (packDecorator != null) {
      recyclerView.removeItemDecoration(packDecorator);
    }

    packDecorator = createPackDecorator();
    recyclerView.addItemDecoration(packDecorator);
  }

  public final void registerPreDrawListener() {
    ViewTreeObserver.OnPreDrawListener preDrawListener =
        new ViewTreeObserver.OnPreDrawListener() {
          @Override
          public boolean onPreDraw() {
            // The listener removes itself, so the setup runs only on the first pre-draw, when the
            // view already has its size.
            getViewTreeObserver().removeOnPreDrawListener(this);
            initRecyclerView();
            updateLayout();
            // Returning false cancels this frame's draw, so the toolbar is not drawn before its
            // recycler and spacing are ready.
            return false;
          }
        };

    getViewTreeObserver().addOnPreDrawListener(preDrawListener);
  }

  public final void rebuildAdapter() {
    if (isRecyclerNull()) {
      return;
    }
    // The adapter is built with the current height, so it has to be rebuilt after a height change.
    // A new adapter loses the listeners, so they are applied again below.
    adapter = new ToolbarAdapter(getContext(), getHeight());
    recyclerView.setAdapter(adapter);
    if (items != null) {
      adapter.submitList(items);
      // Scrolling comes after submitList, so the selected item's index is looked up in the
      // submitted list.
      scrollToSelected();
    }

    if (clickListener != null) {
      adapter.setClickListener(clickListener);
    }

    if (longClickListener != null) {
      adapter.setLongClickListener(longClickListener);
    }
  }

  public final void applyItemsMarginStart() {
    if (isRecyclerNull()) {
      return;
    }

    // The cast requires the recycler's layout params to be ConstraintLayout ones; any other type
    // throws ClassCastException.
    ViewGroup.MarginLayoutParams params =
        (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
    params.setMarginStart(itemsMarginStart);
    // Setting the params again makes the new margin take effect in the next layout.
    recyclerView.setLayoutParams(params);
  }

  public final void updateSpaceDecorator() {
    if (isRecyclerNull()) {
      return;
    }

    if (spaceDecorator != null) {
      recyclerView.removeItemDecoration(spaceDecorator);
    }

    // The decorator is recreated and added again, so RecyclerView recomputes every item's offsets
    // from the new spacing.
    spaceDecorator = new ToolbarSpaceDecorator(new SpaceDecoratorAdaptor());
    recyclerView.addItemDecoration(spaceDecorator);
  }

  /**
   * Before the recycler exists, items and the key of the item to scroll to are only stored;
   * initRecyclerView's rebuildAdapter submits them later.
   */
  public void setItems(@NonNull List<ToolbarItem> items, @Nullable String key, boolean animate) {
    if (isRecyclerNull()) {
      this.items = items;
      selectedItemKey =
          key != null
              ? key
              : items
                  .stream()
                  .filter(ToolbarItem::isSelected)
                  .map(ToolbarItem::getTitle)
                  .findFirst()
                  .orElse(null);
      return;
    }
    // A rebuild is needed only when the titles differ from the stored list.
    applyItems(items, !itemsEqual(this.items, items), key, animate);
  }

  public final void applyItems(
      @NonNull List<ToolbarItem> items,
      boolean rebuildNeeded,
      @Nullable String key,
      boolean animate) {
    String firstSelectedKey =
        items
            .stream()
            .filter(ToolbarItem::isSelected)
            .map(ToolbarItem::getTitle)
            .findFirst()
            .orElse(null);
    // An explicit key wins; otherwise the first selected item's title is used, or null when no
    // item is selected.
    selectedItemKey = key != null ? key : firstSelectedKey;

    if (rebuildNeeded) {
      // The scroll is saved before this.items is replaced, so it is stored under the old list's
      // key.
      saveScrollPosition();
    }

    boolean hadItems = this.items != null;

    this.items = items;

    if (!rebuildNeeded) {
      if (adapter != null) {
        adapter.submitList(items);
        scrollToSelected();
      }
    } else {
      if (hadItems && animate) {
        // The layout animation runs only when an earlier list is being replaced and animate is
        // true.
        recyclerView.scheduleLayoutAnimation();
      }
      rebuildAdapter();
    }

    updateItemSpacing();
    updateSpaceDecorator();

    if (rebuildNeeded) {
      // Restoring after the rebuild uses the new list's key, so going back to a list seen before
      // returns to its saved position.
      restoreScrollPosition();
    }
  }

  public final void updateLayout() {
    // Before the first layout the width is 0, so sizing waits for a real width.
    if (getWidth() <= 0) {
      return;
    }

    recalculateLayout();
    updatePackDecorator();
    updateSpaceDecorator();
  }

  // Spreads the leftover width over the fully visible slots.
  public final void adjustSpacing(
      int minimumSpacing, int availableWidth, int itemWidth, float relativeVisibleSize) {
    // Example: width 1000, item 100, relative size 0.5, itemsStart 20, spacing 10. Used space is
    // 50 and available space 930. A slot is 110, which gives 8 whole slots using 880 and leaving
    // 50. That adds 50 / 8 = 6, so itemSpacing goes from 10 to 16 and the last item is shown about
    // half.
    int usedSpace = (int) (itemWidth * relativeVisibleSize);
    int availableSpace = availableWidth - usedSpace - itemsStart;
    int slotSize = itemWidth + minimumSpacing;
    int perfectSlots = availableSpace / slotSize;
    int usedSlotSpace = perfectSlots * slotSize;
    int remainingSpace = availableSpace - usedSlotSpace;
    int increment = perfectSlots == 0 ? 0 : remainingSpace / perfectSlots;
    itemSpacing += increment;
  }

  public final void recalculateLayout() {
    updatePackSizes();
    updateItemSpacing();
  }

  public final void layoutCentered(int availableWidth, int itemWidth, int increment) {
    // Example: 3 items of 100 with spacing 40 take 380, so with available width 1000 and margin 0
    // the row starts at (1000 - 380) / 2 = 310.
    itemSpacing = increment;
    int usedSpace = items.size() * itemWidth + (items.size() - 1) * itemSpacing;
    itemsStart = (availableWidth + itemsMarginStart - usedSpace) / 2;
  }

  public final void distributeSpacing(int availableWidth, int itemWidth, int maxItemSpacing) {
    // The free width is split into items + 1 equal gaps. Example: width 600 and 4 items of 100
    // give (600 - 400) / 5 = 40.
    int increment = (availableWidth - items.size() * itemWidth) / (items.size() + 1);
    if (increment >= itemsStart) {
      // Equal gaps are used only when they exceed minItemSpacing; otherwise the row keeps the
      // minimum spacing and is centered.
      if (increment > minItemSpacing) {
        itemsStart = increment;
        itemSpacing = increment;
      } else {
        itemsStart =
            (availableWidth - items.size() * itemWidth - (items.size() - 1) * minItemSpacing) / 2;
      }
    } else {
      // The equal gap is smaller than the current start, so the start becomes maxItemSpacing and
      // the rest of the width is split by item count.
      itemsStart = maxItemSpacing;
      itemSpacing = (availableWidth - items.size() * itemWidth - maxItemSpacing) / items.size();
    }
  }

  public final void updatePackSizes() {
    packSpaceHeight =
        (int) (DimenUtils.getFloat(R.dimen.toolbar_pack_space_relative_to_toolbar_height, getResources()) * getHeight());
    // The edge spacing of a pack is half the pack space, but never less than firstItemOffset.
    packEdgeSpacing = Math.max(packSpaceHeight / 2, firstItemOffset);
    packItemSpacing = getResources().getDimensionPixelOffset(R.dimen.toolbar_pack_space_between_pack_items);
  }

  public int getFirstItemOffset() {
    return firstItemOffset;
  }

  public int getItemsMarginStart() {
    return itemsMarginStart;
  }

  public final int getPackTitleTop() {
    float relativeHeightToToolbar =
        DimenUtils.getFloat(R.dimen.toolbar_pack_item_height, getResources());
    float titleTopPadding =
        getResources().getDimension(R.dimen.toolbar_pack_title_top_offset);

    // itemY is the fraction of the height where a vertically centered item ends. Example: an item
    // height of 0.6 gives 0.6 + 0.2 = 0.8, so a 100-pixel toolbar puts the title at 80 plus the
    // top padding.
    float itemY = relativeHeightToToolbar + (1.0f - relativeHeightToToolbar) / 2;

    return (int) (titleTopPadding + itemY * getHeight());
  }

  private int getBadgeSize() {
    return (int)
        (DimenUtils.getFloat(R.dimen.toolbar_pack_badge_size, getResources()) * getHeight());
  }

  public final Pair<Integer, Integer> getBadgeOffsets() {
    int badgeSize = getBadgeSize();
    int halfBadgeSize = badgeSize / 2;
    float itemHeightPercent = DimenUtils.getFloat(R.dimen.toolbar_pack_item_height, getResources());
    float remainingPercent = 1 - itemHeightPercent;
    float topRemainingPercent = remainingPercent / 2.0f;
    // Half the badge is subtracted from the space above a centered item, so the badge's center
    // lies on the item's top edge. Example: height 100, item 0.6, badge 0.2 give a badge of 20 and
    // an offset of 100 * 0.2 - 10 = 10.
    int badgeVerticalOffset = (int) (getHeight() * topRemainingPercent - halfBadgeSize);

    // The first value, half the badge size, becomes the decorator's horizontal offset; the second
    // becomes its vertical offset.
    return new Pair<>(halfBadgeSize, badgeVerticalOffset);
  }

  public final void updateItemSpacing() {
    itemsStart = firstItemOffset;

    // With no items, no width or fitting turned off, only itemsStart is reset and itemSpacing
    // keeps its last value.
    if (items == null || items.size() == 0 || getWidth() == 0 || !fitItemsToWidth) {
      return;
    }

    int availableWidth = getWidth() - itemsMarginStart;
    int itemWidth =
        getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_item_width);
    float minVisibleItemWidth =
        DimenUtils.getFloat(R.dimen.toolbar_item_last_item_min_visibility_percent, getResources());
    float maxVisibleItemWidth =
        DimenUtils.getFloat(R.dimen.toolbar_item_last_item_max_visibility_percent, getResources());

    itemSpacing = minItemSpacing;

    // usedWidth is the whole row at minimum spacing. wastedSpace is the part of a slot left after
    // the whole slots, and visibleWidthPercent is how much of the next item that part would show.
    int usedWidth = items.size() * itemWidth + itemsStart + (items.size() - 1) * minItemSpacing;
    int rest = availableWidth - itemsStart;
    int slotCount = rest / (itemWidth + itemSpacing);
    int usedSlotSpace = (itemWidth + itemSpacing) * slotCount;
    int wastedSpace = rest - usedSlotSpace;
    float visibleWidthPercent = (float) wastedSpace / (float) itemWidth;

    // Example: width 1000, item 100, itemsStart 20, spacing 10 and 12 items give usedWidth 1330,
    // rest 980 and 8 slots. That leaves 100 wasted and a visible fraction of 1.0, so spacing is
    // adjusted only if 1.0 is outside the configured range. When the row overflows but the
    // fraction is inside the range, the minimum spacing is kept.
    if (usedWidth > availableWidth
        && (visibleWidthPercent < minVisibleItemWidth
            || visibleWidthPercent > maxVisibleItemWidth)) {
      adjustSpacing(minItemSpacing, availableWidth, itemWidth, minVisibleItemWidth);
    } else if (usedWidth <= availableWidth) {
      int maxSpace =
          getContext().getResources().getDimensionPixelOffset(R.dimen.toolbar_item_max_space);
      int maxItemSpace = Math.max(itemsStart, maxSpace);

      // If the row still fits with maxSpace gaps plus a leading gap, it is centered with maxSpace;
      // otherwise the free width is spread by distributeSpacing.
      if (maxSpace * items.size() + maxItemSpace + items.size() * itemWidth < availableWidth) {
        layoutCentered(availableWidth, itemWidth, maxSpace);
      } else {
        distributeSpacing(availableWidth, itemWidth, maxItemSpace);
      }
    }
  }

  public final void initRecyclerView() {
    recyclerView = findViewById(R.id.toolbar_recycler_view);

    applyItemsMarginStart();
    recyclerView.setLayoutManager(
        new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    recyclerView.setHasFixedSize(true);

    // Change animations are turned off, so resubmitting items does not animate the items already
    // shown.
    if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    // This layout animation is the one applyItems starts with scheduleLayoutAnimation when the
    // list changes.
    recyclerView.setLayoutAnimation(
        AnimationUtils.loadLayoutAnimation(
            getContext(), R.anim.layout_animation_fade_in_simultaneously));

    // Submits any items and selected key stored by setItems before the recycler existed.
    rebuildAdapter();
  }

  public final void init(@NonNull Context context, @Nullable AttributeSet attrs) {
    // Attributes are read before the layout is inflated, and the recycler setup is deferred to the
    // first pre-draw.
    readAttributes(attrs, context);
    inflateLayout(context);
    registerPreDrawListener();
  }

  public final boolean hasSavedScroll() {
    // Uses the same title key as saveScrollPosition; a null key finds nothing, because only
    // non-null keys are ever saved.
    return scrollPositions.get(buildItemsKey(items)) != null;
  }

  public final void inflateLayout(Context context) {
    getLayoutInflater(context).inflate(R.layout.toolbar_layout, this);
  }

  public final boolean isValidIndex(int index) {
    return items != null && index >= 0 && index < items.size();
  }

  public final LayoutInflater getLayoutInflater(Context context) {
    return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @NonNull
  public final ToolbarPackDecorator createPackDecorator() {
    int titleTopOffset = getPackTitleTop();
    int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.toolbar_pack_title_left_and_right_padding);
    Pair<Integer, Integer> badgeOffsets = getBadgeOffsets();
    PackDecorationAdaptor adaptor = new PackDecorationAdaptor();
    View badgeView = getLayoutInflater(getContext()).inflate(R.layout.toolbar_badge, null);
    int badgeSize = getBadgeSize();
    // Fixed layout params make the decorator's measureAndLayout give the badge an exact badgeSize
    // square.
    badgeView.setLayoutParams(new ViewGroup.LayoutParams(badgeSize, badgeSize));

    return new ToolbarPackDecorator(
        adaptor,
        titleTopOffset,
        horizontalPadding,
        badgeOffsets.first,
        badgeOffsets.second,
        badgeView);
  }

  @Nullable
  public final ToolbarItem.PackItemInfo getPackItemInfo(int position) {
    // Out-of-range positions and a null items list both give null.
    if (isValidIndex(position)) {
      return items.get(position).getPackInfo();
    } else {
      return null;
    }
  }

  public void setFirstItemOffset(int newItemOffset) {
    // An unchanged value skips the relayout.
    if (firstItemOffset == newItemOffset) {
      return;
    }
    firstItemOffset = newItemOffset;
    updateLayout();
  }

  public void setItemsMarginStart(int newItemsMarginStart) {
    itemsMarginStart = newItemsMarginStart;
    applyItemsMarginStart();
    updateLayout();
  }

  public void setToolbarItemClickListener(@Nullable ToolbarItemClickListener listener) {
    this.clickListener = listener;

    if (adapter != null) {
      // Stored as well, so rebuildAdapter can hand it to each new adapter.
      adapter.setClickListener(clickListener);
    }
  }

  public void setToolbarItemLongClickListener(@Nullable ToolbarItemLongClickListener listener) {
    this.longClickListener = listener;
    if (adapter != null) {
      adapter.setLongClickListener(listener);
    }
  }

  public interface ToolbarItemClickListener {
    void onItemClick(ToolbarItem clickedItem);
  }

  public interface ToolbarItemLongClickListener {
    void onItemLongClick(ToolbarItem item);
  }

  public class SpaceDecoratorAdaptor implements ToolbarSpaceDecorator.SpaceDecorationAdapter {

    private SpaceDecoratorAdaptor() {}

    @Override
    public int getSpace(int position) {
      // Positions outside the current list get no gap.
      if (!isValidIndex(position)) {
        return 0;
      }

      ToolbarItem item = items.get(position);

      // Pack items use pack spacing before any separator rule is checked.
      if (item.getStyle() == ToolbarItemStyle.PACK) {
        return getPackSpace(position);
      }

      // An item that is a separator or follows one gets half the normal gap. Example: itemSpacing
      // 16 gives 8, and a separator at position 0 gets itemsStart / 2.
      if ((position > 0
              && items.get(position - 1).getStyle() == ToolbarItemStyle.SEPARATOR)
          || items.get(position).getStyle() == ToolbarItemStyle.SEPARATOR) {
        return getDefaultSpace(position) / 2;
      }

      return getDefaultSpace(position);
    }

    public final int getDefaultSpace(int position) {
      if (position == 0) {
        return itemsStart;
      }

      return itemSpacing;
    }

    /**
     * The first position uses the edge spacing. An installed pack gets packSpaceHeight, while an
     * uninstalled pack or a missing pack info gets the smaller per-item spacing.
     */
    public final int getPackSpace(int position) {
      if (position == 0) {
        return packEdgeSpacing;
      }

      ToolbarItem.PackItemInfo packInfo = getPackItemInfo(position);

      if (packInfo == null || !packInfo.isInstalled()) {
        return packItemSpacing;
      }

      return packSpaceHeight;
    }
  }

  public class PackDecorationAdaptor
      implements ToolbarPackDecorator.PackItemsDecorationAdapter {

    private PackDecorationAdaptor() {}

    @Override
    public boolean hasBadge(int adapterPosition) {
      // A badge is reported only for items whose pack info exists and is installed.
      ToolbarItem.PackItemInfo packInfo = getPackItemInfo(adapterPosition);
      return packInfo != null && packInfo.isInstalled();
    }

    @Nullable
    @Override
    public Integer getBadgeDrawable(int adapterPosition) {
      return null;
    }

    @NonNull
    @Override
    public TextView createTitleView(int adapterPosition) {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      TextView textView = (TextView) inflater.inflate(R.layout.toolbar_pack_title, null);
      textView.setLayoutParams(
          new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      return textView;
    }

    @Nullable
    @Override
    public String getTitle(int adapterPosition) {
      ToolbarItem.PackItemInfo packInfo = getPackItemInfo(adapterPosition);
      // The pack id is used as the title, so the decorator caches one title view per pack id.
      return packInfo == null ? null : packInfo.getPackId();
    }

    @Override
    public boolean isPackStart(int adapterPosition) {
      ToolbarItem.PackItemInfo packInfo = getPackItemInfo(adapterPosition);
      // A position starts a pack when its pack info is downloadable; the decorator uses such
      // children to limit where titles go.
      return packInfo != null && packInfo.isDownloadable();
    }
  }
}
