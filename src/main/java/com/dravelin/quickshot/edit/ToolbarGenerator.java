/*
 * Turns the edit state into a toolbar model. The active feature node's children become toolbar
 * items, and an open drawer adds a second row. createToolbarModel chooses between two builders.
 * createPackItems is used when any child carries pack info; it marks pack boundaries, download and
 * loading states, and attaches thumbnails through withThumbnail. createItems is used otherwise; it
 * adds separators, slider values, badges and pro locks. The small static helpers feed both
 * builders. No state is kept between calls, and every result is built only from the arguments.
 */
package com.dravelin.quickshot.edit;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Preconditions;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.features.FeatureItem;
import com.dravelin.quickshot.edit.features.FeatureItemsPackInfo;
import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.edit.features.FeaturesIds;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.toolbar.ToolbarDrawerModel;
import com.dravelin.quickshot.toolbar.ToolbarDrawerState;
import com.dravelin.quickshot.toolbar.ToolbarItem;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;
import com.dravelin.quickshot.toolbar.ToolbarModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ToolbarGenerator {
    /**
     * Builds the {@link ToolbarModel} for the given edit state.
     */
    public static ToolbarModel createToolbarModel(
            EditState editState,
            RODManager rodManager,
            @Nullable Map<String, Bitmap> thumbnails,
            @Nullable Bitmap thumbnailNone,
            boolean isPremium
    ) {
        UiState uiState = editState.uiState();
        ToolbarState toolbarState = uiState.toolbarState();

        // This is the id of the item whose selection is still in progress. createPackItems uses it
        // only to show a loading state on items that still need a download.
        String loadingItemId = uiState.selectionInProgressId();
        FeatureNode node = toolbarState.activeNode();
        FeatureItem selectedItem = toolbarState.activeItem();

        List<ToolbarItem> items;
        // A single child with pack info is enough to render the whole level as pack items. A node
        // with no children has no packs.
        boolean showPacks = hasPacks(node);
        if (showPacks) {
            items = createPackItems(node, selectedItem, loadingItemId, rodManager, thumbnails, thumbnailNone);
        } else {
            // Pro items are flagged as locked only when the root node's item id is "quickshot".
            boolean proItemsLocked = isQuickshotSource(toolbarState);
            items = createItems(node, selectedItem, editState, proItemsLocked, isPremium);
        }

        List<ToolbarItem> drawerItems = Collections.emptyList();
        // Without a drawer, visibility follows the current toolbar state's needsRefresh.
        boolean visible = toolbarState.needsRefresh();

        boolean drawerVisible = toolbarState.drawerState().drawerVisible;
        // When the drawer is open, the level built above moves into the drawer. The main row is
        // then rebuilt from the state after entering the default child, so visibility and the pro
        // lock both come from that child state instead.
        if (drawerVisible) {
            ToolbarState drawerToolbarState = toolbarState.enterDefaultChild(editState.sessionState());
            drawerItems = items;
            visible = drawerToolbarState.needsRefresh();
            boolean proItemsLocked = isQuickshotSource(drawerToolbarState);
            items = createItems(drawerToolbarState.activeNode(), drawerToolbarState.activeItem(), editState, proItemsLocked, isPremium);
        }

        ToolbarModel.Builder toolbarModelBuilder = ToolbarModel.newBuilder();
        toolbarModelBuilder.setItems(items);
        // The version carries lastIndex only while the drawer is HIDDEN; any other drawer state
        // gives 0.
        toolbarModelBuilder.setVersion(toolbarState.drawerState() == ToolbarDrawerState.HIDDEN ? toolbarState.lastIndex() : 0);
        toolbarModelBuilder.setVisible(visible);

        ToolbarDrawerModel.Builder toolbarDrawerModelBuilder = ToolbarDrawerModel.newBuilder();
        toolbarDrawerModelBuilder.setState(toolbarState.drawerState());
        // This list is empty unless the drawer is visible.
        toolbarDrawerModelBuilder.setItems(drawerItems);

        toolbarModelBuilder.setDrawer(toolbarDrawerModelBuilder.build());

        return toolbarModelBuilder.build();
    }

    /**
     * Picks a thumbnail source in a fixed priority. First comes the shared none bitmap for any
     * none item, when that bitmap is given. Next comes the item's entry in the map. Otherwise the
     * item's thumbnail URI is used.
     */
    public static ToolbarItem withThumbnail(ToolbarItem toolbarItem, FeatureItem item,
                                             @Nullable Map<String, Bitmap> thumbnails,
                                             @Nullable Bitmap thumbnailNone) {
        String itemKey = item.getId();
        // Throws IllegalStateException if the map contains the key but maps it to null or to a
        // recycled bitmap. A missing key is allowed and falls through to the URI.
        Preconditions.checkState(thumbnails == null || !thumbnails.containsKey(itemKey) || (thumbnails.get(itemKey) != null && !thumbnails.get(itemKey).isRecycled()), String.format("feature item %s should have a valid thumbnail inside the given map", itemKey));
        Preconditions.checkState(thumbnailNone == null || !thumbnailNone.isRecycled(), "NoneBitmap should be valid");
        // A none item uses thumbnailNone even when the map also holds its id.
        if (thumbnailNone != null && isNoneItem(itemKey)) {
            ToolbarItem.Builder builder = toolbarItem.toBuilder();
            builder.setThumbnail(thumbnailNone);
            return builder.build();
        } else if (thumbnails != null && thumbnails.containsKey(itemKey)) {
            ToolbarItem.Builder builder = toolbarItem.toBuilder();
            builder.setThumbnail(thumbnails.get(itemKey));
            return builder.build();
        }
        // else use uri thumbnail
        ToolbarItem.Builder builder = toolbarItem.toBuilder();
        builder.setThumbnailUri(item.getThumbnailUri());
        return builder.build();
    }


    /**
     * Builds one item per child, in order and with no separators. Pack boundaries are found by
     * comparing each child's pack info with that of its neighbours.
     */
    public static List<ToolbarItem> createPackItems(
            FeatureNode node,
            @Nullable FeatureItem selectedItem,
            String loadingItemId,
            RODManager rodManager,
            @Nullable Map<String, Bitmap> thumbnails,
            @Nullable Bitmap thumbnailNone) {

        List<ToolbarItem> toolbarItems = new ArrayList<>();
        int size = node.children().size();
        for (int index = 0; index < size; ++index) {
            FeatureNode fn = node.children().get(index);

            FeatureItem item = fn.item();
            FeatureItemsPackInfo packInfo = item.getPackInfo();
            // first item of its pack
            boolean showUnlocked = false;
            // This flags the first item of a run. For pack infos A, A, B the flags are true,
            // false, true. Objects.equals treats two null pack infos as equal, so adjacent
            // pack-less items share one run.
            if (index == 0) {
                showUnlocked = true;
            } else {
                FeatureNode prevFn = node.children().get(index - 1);
                FeatureItem prevItem = prevFn.item();
                FeatureItemsPackInfo prevPackInfo = prevItem.getPackInfo();
                if (!Objects.equals(packInfo, prevPackInfo)) {
                    showUnlocked = true;
                }
            }

            // last item of its pack
            boolean showDownload = false;
            // This flags the last item of a run. For A, A, B the flags are false, true, true, so a
            // pack with a single item is both first and last.
            if (index == size - 1) {
                showDownload = true;
            } else {
                FeatureNode nextFn = node.children().get(index + 1);
                FeatureItem nextItem = nextFn.item();
                FeatureItemsPackInfo nextPackInfo = nextItem.getPackInfo();
                if (!Objects.equals(packInfo, nextPackInfo)) {
                    showDownload = true;
                }
            }

            Integer iconRes = getBadgeIcon(item);

            String packId = packInfo == null ? null : packInfo.getLabel();
            boolean active = item.equals(selectedItem) && item.getActivationPolicy().showsSelection;
            String itemId = item.getId();
            boolean loading = false;
            // True when this item is the one whose selection is in progress, not when it is shown
            // as selected; setSelected uses active instead.
            boolean selected = itemId.equals(loadingItemId);
            boolean downloadable = rodManager.isDownloadNeeded(itemId);

            // Loading is shown only for an in-progress item that is not yet active and still needs
            // a download. While loading is shown, the download icon is dropped.
            if (selected && !active && downloadable) {
                loading = true;
            }

            boolean showDownloadable = downloadable && !loading;

            ToolbarItem.PackItemInfo.Builder packItemInfoBuilder = ToolbarItem.PackItemInfo.newBuilder();
            // The run-start flag goes to setInstalled and the run-end flag goes to
            // setDownloadable.
            packItemInfoBuilder.setInstalled(showUnlocked);
            packItemInfoBuilder.setDownloadable(showDownload);
            packItemInfoBuilder.setPackId(packId);
            ToolbarItem.PackItemInfo packItemInfo = packItemInfoBuilder.build();

            ToolbarItem.Builder toolbarItemBuilder = ToolbarItem.newBuilder();
            // The title carries the item id, while the item's own title goes to the subtitle.
            toolbarItemBuilder.setTitle(itemId);
            toolbarItemBuilder.setSelectedIconRes(item.getIcon());
            toolbarItemBuilder.setSecondaryIconRes(showDownloadable ? R.drawable.ic_download : null);
            toolbarItemBuilder.setBackgroundColorRes(packInfo == null ? null : packInfo.getColorRes());
            toolbarItemBuilder.setSubtitle(item.getTitle());
            toolbarItemBuilder.setSelected(active);
            toolbarItemBuilder.setPackInfo(packItemInfo);
            toolbarItemBuilder.setStyle(item.getStyle());
            toolbarItemBuilder.setIconRes(iconRes);
            toolbarItemBuilder.setLoading(loading);

            ToolbarItem toolbarItem = toolbarItemBuilder.build();
            toolbarItem = withThumbnail(toolbarItem, item, thumbnails, thumbnailNone);

            toolbarItems.add(toolbarItem);
        }

        return toolbarItems;
    }

    /**
     * Builds one item per child, preceded by a separator item when the child asks for one. The
     * result can therefore be longer than the child count.
     */
    public static List<ToolbarItem> createItems(
            FeatureNode node,
            @Nullable FeatureItem selectedItem,
            EditState editState,
            boolean lockProFeatures,
            boolean isPremium) {

        List<ToolbarItem> toolbarItems = new ArrayList<>();
        for (FeatureNode fn : node.children()) {
            FeatureItem item = fn.item();

            if (item.isWithSeparator()) {
                ToolbarItem.Builder toolbarItemBuilder = ToolbarItem.newBuilder();

                toolbarItemBuilder.setTitle(item.getId() + "_separator");
                toolbarItemBuilder.setStyle(ToolbarItemStyle.SEPARATOR);

                toolbarItems.add(toolbarItemBuilder.build());
            }

            boolean isShowEditSlider = item.equals(selectedItem);

            boolean active = isShowEditSlider && item.getActivationPolicy().showsSelection;

            Integer iconRes = item.getBadge();
            // Users without premium see the try badge on pro items instead of the item's own
            // badge.
            if (item.isProFeature() && !isPremium) {
                iconRes = R.drawable.ic_badge_try;
            }

            // This is the item's enabled check on the session state. When it is false, the item is
            // marked both pro and new and cannot show as selected.
            boolean hasUnlockedPremiumFeatures = item.getIsEnabledProvider().isEnabled(editState.sessionState());

            ToolbarItem.Builder toolbarItemBuilder = ToolbarItem.newBuilder();
            toolbarItemBuilder.setTitle(item.getId());
            toolbarItemBuilder.setSelectedIconRes(item.getIcon());
            // The enabled flag carries the dirty-dot check, not the enabled provider above.
            toolbarItemBuilder.setEnabled(item.getDisplayDirtyDotProvider().shouldDisplayDirtyDot(editState.sessionState()));
            toolbarItemBuilder.setRawRes(active ? item.getLottieSelectedIcon() : item.getLottieIcon());
            toolbarItemBuilder.setProgress(getSliderValue(item, editState));
            toolbarItemBuilder.setSubtitle(item.getTitle());
            toolbarItemBuilder.setSelected(active && hasUnlockedPremiumFeatures);
            // Only pro items at this level take the locked flag.
            toolbarItemBuilder.setLocked(lockProFeatures && item.isProFeature());
            toolbarItemBuilder.setKey(getSliderValueText(item, editState));
            toolbarItemBuilder.setIconRes(iconRes);
            toolbarItemBuilder.setStyle(item.getStyle());
            toolbarItemBuilder.setPro(!hasUnlockedPremiumFeatures);
            toolbarItemBuilder.setNew(!hasUnlockedPremiumFeatures);

            toolbarItems.add(toolbarItemBuilder.build());
        }

        return toolbarItems;
    }

    @Nullable
    public static Integer getBadgeIcon(@NonNull FeatureItem item) {
        // Pro items always get the full star badge, overriding their own badge. createItems uses a
        // different badge rule.
        if (item.isProFeature()) {
            return R.drawable.ic_star_full;
        } else {
            return item.getBadge();
        }
    }

    @Nullable
    public static Float getSliderValue(@NonNull FeatureItem item, EditState editState) {
        // Returns null when the item has no slider.
        return item.getFeatureItemSlider() != null ? item.getFeatureItemSlider().getValueProvider().getValue(editState.sessionState()) : null;
    }

    @Nullable
    public static String getSliderValueText(FeatureItem item, EditState editState) {
        // Shows the slider value as a whole percentage. For example, 0.456 times 100 is 45.6,
        // which rounds to 46 and gives "46".
        return item.getFeatureItemSlider() != null ?
                String.valueOf(Math
                        .round(item.getFeatureItemSlider().getValueProvider().getValue(editState.sessionState()) * 100.0F))
                :
                null;
    }

    public static boolean isNoneItem(String key) {
        // Matches against the map's values, which are the none item ids, not against its
        // feature-name keys.
        return FeaturesIds.categoryNoneNames.containsValue(key);
    }

    public static boolean hasPacks(FeatureNode node) {
        return node.children().stream().anyMatch(child -> child.item().getPackInfo() != null);
    }

    public static boolean isQuickshotSource(ToolbarState toolbarState) {
        return toolbarState.rootNode().item().getId().equals("quickshot");
    }
}
