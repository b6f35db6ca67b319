/*
 * Builds one branch of a feature tree for overlays. The root toolbar item has 68 children: a none
 * entry, then 67 overlay items spread over seven colored packs, and each overlay item has two
 * numeric adjustment children. createFeatureNode first stores the ProFeaturesConfiguration,
 * because isOverlayAvailable reads it while the pack methods run. It then calls createPackNodes,
 * which passes one shared FeatureItem.Builder through every pack method in turn. The handlers and
 * sliders attached to the nodes work through builders: each reads the first OverlayItem of the
 * SessionState's overlay model and returns a newly built SessionState, SessionStep or
 * SessionStateChange. Clearing sets an empty item list, and selecting goes through
 * OverlayModel.withOverlay.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Builds the whole tree again on every createFeatureNode call and caches nothing. The only
 * instance state is the configuration captured in that call, so the availability flags of a tree
 * reflect the configuration passed when that tree was built.
 */
public class OverlayFeatureTree implements AppFeaturesTree.FeatureTree
{
    /**
     * Suffixes of the adjustment node ids, appended to the overlay's file name.
     */
    private static final String kOpacityAdjustment = "portrait";
    /**
     * Suffix for the second adjustment node: file name "SB01.jpg" gives the id
     * "SB01.jpg_foreground". The node's long press and slider read and write the item's foreground
     * opacity; despite the constant's name, no scale field is touched anywhere.
     */
    private static final String kScaleAdjustment = "foreground";
    /**
     * Assigned by createFeatureNode and read by isOverlayAvailable for every overlay item the pack
     * methods build. It stays null until the first createFeatureNode call, so calling
     * createPackNodes or any pack method directly before then makes isOverlayAvailable throw a
     * NullPointerException. The field is public and non-final, so it can be replaced from outside
     * between calls.
     */
    public ProFeaturesConfiguration proFeaturesConfiguration;
    
    /**
     * Builds the root item with its selection, long-press and dirty-dot callbacks, then attaches
     * the children from createPackNodes. The returned tree is new on each call.
     */
    @Override
    public FeatureNode createFeatureNode(@NonNull Context context,
                                         @NonNull ProFeaturesConfiguration proFeaturesConfiguration) {
        // Has to run before createPackNodes below, because every overlay item's availability is
        // computed from this configuration during that call.
        this.proFeaturesConfiguration = proFeaturesConfiguration;
        final FeatureItem.Builder featureBuilder = FeatureItem.newBuilder();
        // The file name serves as the root's node id. The adjustment ids are formed the same way,
        // from each overlay's file name plus a suffix.
        featureBuilder.setFileName("overlays");
        featureBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
        featureBuilder.setStyle(ToolbarItemStyle.ICON);
        featureBuilder.setIconRes(R.drawable.ic_toolbar_icon_overlay);
        featureBuilder.setName(context.getString(R.string.toolbar_item_overlay));
        // Gives the id of the child to treat as selected. That is the name of the first overlay
        // item in the session, or "overlays_none" when the model holds no item; that string equals
        // the file name given to the node from createNoneNode.
        featureBuilder.setSelectedChildProvider(new FeatureItem.SelectedChildProvider()
        {
            @Nullable
            @Override
            public String getSelectedChildId(@NonNull SessionState sessionState)
            {
                final Optional<OverlayItem> optionalItem =
                        sessionState.overlayModel().getFirstItem();
                return optionalItem.isPresent() ? optionalItem.get().getName() : "overlays_none";
            }
        });
        // A long press on the root clears every applied overlay. It returns a SessionStep whose
        // state has an empty item list and whose label is caption_reset_overlay, or an empty
        // Optional when no overlay is applied.
        featureBuilder.setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            @NonNull
            public Optional<SessionStep> onItemLongClicked(
                    @NonNull String itemId, @NonNull SessionState sessionState,
                                                @NonNull Resources resources)
            {
                // Without this check, a long press on an already empty model would still produce a
                // step whose state is unchanged.
                if (!sessionState.overlayModel().hasOverlays()) {
                    return Optional.empty();
                }

                // Only the overlay model is swapped. The rest of the session state is taken from
                // the existing state through toBuilder.
                final SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
                final OverlayModel.Builder overlayModelBuilder =
                        sessionState.overlayModel().toBuilder();
                // Clearing sets an empty ImmutableList rather than removing one item, so however
                // many items the model holds, all of them go in one step. The other OverlayModel
                // fields are kept from toBuilder.
                overlayModelBuilder.setItems(ImmutableList.of());
                sessionStateBuilder.setOverlayModel(overlayModelBuilder.build());
                final SessionState updatedSessionState = sessionStateBuilder.build();
                
                // Wrapped as a SessionStep labelled caption_reset_overlay. The none node clears
                // the same way but returns a SessionStateChange carrying the caption_overlay
                // message instead.
                final SessionStep.Builder sessionStepBuilder = SessionStep.builder();
                sessionStepBuilder.setState(updatedSessionState);
                sessionStepBuilder.setLabel(context.getString(R.string.caption_reset_overlay));
                return Optional.of(sessionStepBuilder.build());
            }
        });
        // The dot depends only on hasOverlays. It shows as soon as any overlay is applied,
        // whatever that overlay's opacity or adjustment values.
        featureBuilder.setDisplayDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider()
        {
            @Override
            public boolean shouldDisplayDirtyDot(@NonNull SessionState sessionState)
            {
                return sessionState.overlayModel().hasOverlays();
            }
        });
        // The children are built after the root's own settings, starting with the none node and
        // then the seven packs in the order createPackNodes lists them.
        final ImmutableList<FeatureNode> children = createPackNodes(context);
        return FeatureNode.create(featureBuilder.build(), children);
    }
    
    /**
     * Assembles the root's children in display order and returns them as one list. The none node
     * is built with its own builder. All overlay items come from a single FeatureItem.Builder that
     * each pack method mutates and builds from in turn.
     */
    @NonNull
    public final ImmutableList<FeatureNode> createPackNodes(Context context)
    {
        final FeatureItem.Builder featureBuilder = FeatureItem.newBuilder();
        featureBuilder.setStyle(ToolbarItemStyle.PACK);
        // The style, activation policy and icon are set only here and never again, so all 67
        // overlay items share them. The pack methods overwrite the pack info and every per-item
        // field before each build.
        featureBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_TAP_TO_ENTER);
        featureBuilder.setIconRes(R.drawable.ic_more_24_24);
        
        List<FeatureNode> result = new ArrayList<>();
        // The none node uses a separate builder, so its SELECT_NO_DESELECT policy and label-less
        // pack info never reach the shared builder used by the packs.
        result.add(createNoneNode(context));
        
        // The call order fixes the child order: shadow blinds (10 items), shadow leaves (8),
        // sparkle (17), mood (8), lens flare (10), weather (7), christmas (7). That is 67
        // overlays, plus the none node, for 68 children.
        result.addAll(createShadowBlindsPackNodes(context, featureBuilder));
        result.addAll(createShadowLeavesPackNodes(context, featureBuilder));
        result.addAll(createSparklePackNodes(context, featureBuilder));
        result.addAll(createMoodPackNodes(context, featureBuilder));
        result.addAll(createLensFlarePackNodes(context, featureBuilder));
        result.addAll(createWeatherPackNodes(context, featureBuilder));
        result.addAll(createChristmasPackNodes(context, featureBuilder));
        
        // The ArrayList is only needed to concatenate the packs. ImmutableList.copyOf gives
        // callers a list they cannot modify.
        return ImmutableList.copyOf(result);
    }

    /**
     * Builds the two numeric sub-items under one overlay: a portrait opacity node and a foreground
     * opacity node. Each has a 0 to 1 slider and a long-press reset. prefix is the overlay's file
     * name, for example "Overlays-SP02.jpg", and is used only to form the ids and to look up the
     * reset values through OverlayModel. Every read and write goes to whichever OverlayItem is
     * first in the session's overlay model. Each call returns a new mutable list of exactly two
     * nodes.
     */
    @NonNull
    public final List<FeatureNode> createAdjustmentNodes(
            @NonNull Context context, @NonNull String prefix)
    {
        final List<FeatureNode> result = new ArrayList<>();

        // The "portrait" adjustment node ("opacity")
        {
            // Each adjustment node gets its own fresh builder, unlike the pack items, so no
            // setting carries over from the portrait node to the foreground node.
            FeatureItem.Builder item = FeatureItem.newBuilder();
            // For prefix "Overlays-SP02.jpg" the id is "Overlays-SP02.jpg_portrait". All 67 file
            // names used by the packs differ from each other, which keeps the ids distinct across
            // overlays.
            item.setFileName(prefix + "_" + kOpacityAdjustment);
            item.setName(context.getString(R.string.toolbar_item_overlay_portrait));
            item.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
            item.setStyle(ToolbarItemStyle.NUMBER);
            // A long press resets the portrait opacity to the value OverlayModel.getOverlayOpacity
            // gives for this node's file name. It returns a SessionStep labelled with
            // caption_overlay_portrait and the resulting percent.
            item.setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
            {
                @Override
                @NonNull
                public Optional<SessionStep> onItemLongClicked(
                        @NonNull String itemId, @NonNull SessionState sessionState,
                        @NonNull Resources resources)
                {
                    // Looked up before the item check, but the value is only used when a first
                    // item exists.
                    final float opacity = OverlayModel.getOverlayOpacity(prefix);
                    // orElseGet(() -> null) turns the Optional into a nullable reference. With no
                    // overlay applied, the method returns an empty Optional and no step is
                    // created.
                    final OverlayItem overlayItem = sessionState.overlayModel().getFirstItem()
                            .orElseGet(() -> null);
                    if (overlayItem == null) {
                        return Optional.empty();
                    }

                    final SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
                    final OverlayModel overlayModel = sessionState.overlayModel();
                    final OverlayItem.Builder itemBuilder = overlayItem.toBuilder();
                    itemBuilder.setPortraitOpacity(opacity);
                    // withItem receives a copy of the first item built through toBuilder, in which
                    // portrait opacity is the only field set anew.
                    sessionStateBuilder.setOverlayModel(overlayModel.withItem(itemBuilder.build()));
                    final SessionState updatedSessionState = sessionStateBuilder.build();

                    // Uses the same AppFeaturesTree.toPercent conversion and
                    // caption_overlay_portrait string as getCaption below, so the step label and
                    // the slider caption show the same number for the same value.
                    final int percent = AppFeaturesTree.toPercent(opacity);

                    final SessionStep.Builder sessionStepBuilder = SessionStep.builder();
                    sessionStepBuilder.setState(updatedSessionState);
                    sessionStepBuilder.setLabel(context.getString(
                            R.string.caption_overlay_portrait, percent));
                    return Optional.of(sessionStepBuilder.build());
                }
            });
            // The range is 0.0 to 1.0, the same scale that the long-press value and toPercent
            // receive.
            final FeatureItem.FeatureItemSlider.Builder sliderBuilder =
                    FeatureItem.FeatureItemSlider.newBuilder();
            sliderBuilder.setMin(0.0f);
            sliderBuilder.setMax(1.0f);
            // With no overlay applied the slider reports 0.0f, its minimum, so there is always a
            // value to show.
            sliderBuilder.setValueProvider(
                    sessionState -> sessionState.overlayModel().getFirstItem()
                            .map(OverlayItem::getPortraitOpacity)
                            .orElse(0.0f));
            // getCaption and updateValue both read the first item from the state they are given at
            // call time, so they follow whichever overlay is first then.
            sliderBuilder.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
            {
                @Override
                public String getCaption(@NonNull SessionState sessionState)
                {
                    // Falls back to 0.0f just like the value provider, so the caption with no
                    // overlay is the percent that toPercent gives for zero.
                    final float opacity = sessionState.overlayModel().getFirstItem()
                            .map(OverlayItem::getPortraitOpacity)
                            .orElse(0.0f);
                    final int percent = AppFeaturesTree.toPercent(opacity);
                    return context.getString(R.string.caption_overlay_portrait, percent);
                }

                @Override
                @Nullable
                public SessionState updateValue(float newOpacity,
                                               @NonNull SessionState sessionState)
                {
                    // Returns null, as the @Nullable return allows, when no overlay is applied.
                    // Moving the slider then yields no new state.
                    final OverlayItem overlayItem = sessionState.overlayModel().getFirstItem()
                            .orElseGet(() -> null);
                    if (overlayItem == null) {
                        return null;
                    }

                    final SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
                    final OverlayModel overlayModel = sessionState.overlayModel();
                    final OverlayItem.Builder itemBuilder = overlayItem.toBuilder();
                    // newOpacity is stored as received; nothing in this method clamps it to the
                    // slider's range.
                    itemBuilder.setPortraitOpacity(newOpacity);
                    sessionStateBuilder.setOverlayModel(overlayModel.withItem(itemBuilder.build()));
                    return sessionStateBuilder.build();

                }
            });
            item.setSlider(sliderBuilder.build());
            // Created with null children. Only the overlay items own adjustment nodes, and these
            // nodes have none of their own.
            result.add(FeatureNode.create(item.build(), null));
        }

        // The "foreground" adjustment node ("scale")
        {
            // Same structure as the portrait block, but it reads and writes foreground opacity,
            // takes its reset value from getOverlayBlendAmount, and uses
            // caption_overlay_foreground for its text.
            FeatureItem.Builder item = FeatureItem.newBuilder();
            // For file name "SL04.jpg" the id is "SL04.jpg_foreground".
            item.setFileName(prefix + "_" + kScaleAdjustment);
            item.setName(context.getString(R.string.toolbar_item_overlay_foreground));
            item.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
            item.setStyle(ToolbarItemStyle.NUMBER);
            item.setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
            {
                @Override
                @NonNull
                public Optional<SessionStep> onItemLongClicked(@NonNull String itemId, @NonNull SessionState sessionState, @NonNull Resources resources)
                {
                    // The reset value is looked up by this node's file name and written to the
                    // first item's foreground opacity. The local is called scale, but the value
                    // goes only into setForegroundOpacity.
                    final float scale = OverlayModel.getOverlayBlendAmount(prefix);
                    final OverlayItem overlayItem = sessionState.overlayModel().getFirstItem()
                            .orElseGet(() -> null);
                    if (overlayItem == null) {
                        return Optional.empty();
                    }

                    final SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
                    final OverlayModel overlayModel = sessionState.overlayModel();
                    final OverlayItem.Builder itemBuilder = overlayItem.toBuilder();
                    itemBuilder.setForegroundOpacity(scale);
                    sessionStateBuilder.setOverlayModel(overlayModel.withItem(itemBuilder.build()));
                    final SessionState updatedSessionState = sessionStateBuilder.build();

                    // The percent is computed from the value just applied, so the step label
                    // matches what getCaption shows for the resulting state.
                    final int percent = AppFeaturesTree.toPercent(scale);

                    final SessionStep.Builder sessionStepBuilder = SessionStep.builder();
                    sessionStepBuilder.setState(updatedSessionState);
                    sessionStepBuilder.setLabel(context.getString(R.string.caption_overlay_foreground, percent));
                    return Optional.of(sessionStepBuilder.build());
                }
            });
            final FeatureItem.FeatureItemSlider.Builder sliderBuilder = FeatureItem.FeatureItemSlider.newBuilder();
            sliderBuilder.setMin(0.0f);
            sliderBuilder.setMax(1.0f);
            // Falls back to 0.0f when the model holds no item, the same as the portrait slider.
            sliderBuilder.setValueProvider(sessionState -> sessionState.overlayModel().getFirstItem().map(OverlayItem::getForegroundOpacity).orElse(0.0f));
            sliderBuilder.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
            {
                @Override
                public String getCaption(@NonNull SessionState sessionState)
                {
                    // Computed the same way as the value provider, so the caption and the slider
                    // position come from one field.
                    final float scale = sessionState.overlayModel().getFirstItem().map(OverlayItem::getForegroundOpacity).orElse(0.0f);
                    final int percent = AppFeaturesTree.toPercent(scale);
                    return context.getString(R.string.caption_overlay_foreground, percent);
                }

                @Override
                @Nullable
                public SessionState updateValue(float newScale, @NonNull SessionState sessionState)
                {
                    // Returns null with nothing applied, like the portrait updater, so no state is
                    // produced.
                    final OverlayItem overlayItem = sessionState.overlayModel().getFirstItem().orElseGet(() -> null);
                    if (overlayItem == null) {
                        return null;
                    }

                    final SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
                    final OverlayModel overlayModel = sessionState.overlayModel();
                    final OverlayItem.Builder itemBuilder = overlayItem.toBuilder();
                    // newScale is written into foreground opacity as received, without clamping.
                    itemBuilder.setForegroundOpacity(newScale);
                    sessionStateBuilder.setOverlayModel(overlayModel.withItem(itemBuilder.build()));
                    return sessionStateBuilder.build();

                }
            });
            item.setSlider(sliderBuilder.build());
            result.add(FeatureNode.create(item.build(), null));
        }
    
        // Always two nodes, portrait first and then foreground. Each pack method passes this list
        // straight to FeatureNode.create as the overlay's children.
        return result;
    }

    /**
     * Seven overlays, CM01 to CM07, whose file names are their names plus ".jpg". Like every pack
     * method, this mutates the builder it receives: after return, that builder holds this pack's
     * info and the last item's fields.
     */
    @NonNull
    public final ImmutableList<FeatureNode> createChristmasPackNodes(Context context,
                                                                FeatureItem.Builder featureBuilder)
    {
        {
            final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
            packInfo.setLabel(context.getString(R.string.christmas));
            packInfo.setColorRes(R.color.overlay_christmas_pack_color);

            // Set once at the top, so every item built below inherits this pack info until the
            // next pack method overwrites it on the shared builder.
            featureBuilder.setPackInfo(packInfo.build());
        }

        // Each item repeats the same steps before build: file name, display name, availability,
        // thumbnail, slider and click handler. The later steps read getFileName and getName back
        // from the builder, so renaming an item only needs its two setter lines changed.
        featureBuilder.setFileName("CM01.jpg");
        featureBuilder.setName("CM01");
        // Availability is decided by the file name "CM01.jpg", never by the display name.
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_cm01));
        // The slider caption uses the display name, so this item's caption reads "CM01: " followed
        // by the first item's opacity percent.
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        // "CM01" is used only in the tap message. The overlay actually applied is the itemId
        // passed to the handler when it is clicked.
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        // The two adjustment children get the ids "CM01.jpg_portrait" and "CM01.jpg_foreground".
        final FeatureNode cm01Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        featureBuilder.setFileName("CM02.jpg");
        featureBuilder.setName("CM02");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_cm02));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode cm02Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        featureBuilder.setFileName("CM03.jpg");
        featureBuilder.setName("CM03");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_cm03));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode cm03Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        featureBuilder.setFileName("CM04.jpg");
        featureBuilder.setName("CM04");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_cm04));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode cm04Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        featureBuilder.setFileName("CM05.jpg");
        featureBuilder.setName("CM05");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_cm05));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode cm05Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        featureBuilder.setFileName("CM06.jpg");
        featureBuilder.setName("CM06");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_cm06));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode cm06Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        featureBuilder.setFileName("CM07.jpg");
        featureBuilder.setName("CM07");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_cm07));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode cm07Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        // The argument order is the order of this pack's children in the tree.
        return ImmutableList.of(cm01Node, cm02Node, cm03Node, cm04Node, cm05Node, cm06Node, cm07Node);
    }

    /**
     * Builds the slider attached to an overlay item. It edits the first item's overall opacity
     * through getOpacity and setOpacity, which is separate from the portrait and foreground
     * opacities edited by the adjustment nodes. label affects only the caption text. Each call
     * builds a new slider, so no slider is shared between items.
     */
    @NonNull
    public final FeatureItem.FeatureItemSlider createLabeledSlider(@NonNull String label)
    {
        final FeatureItem.FeatureItemSlider.Builder sliderBuilder =
                FeatureItem.FeatureItemSlider.newBuilder();
        sliderBuilder.setMin(0.0f);
        sliderBuilder.setMax(1.0f);
        sliderBuilder.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            // Returns null instead of a caption when no overlay is applied.
            @Override
            public String getCaption(@NonNull SessionState sessionState)
            {
                final Optional<OverlayItem> optionalItem = sessionState.overlayModel()
                        .getFirstItem();
                if (!optionalItem.isPresent()) {
                    return null;
                }
                // label is concatenated into the format pattern, so it must not contain '%'. For
                // label "SP03" the caption reads "SP03: " followed by the opacity as a percent
                // from AppFeaturesTree.toPercent.
                return String.format(label + ": %1$d",
                        AppFeaturesTree.toPercent(optionalItem.get().getOpacity()));
            }

            // Returns null when no item is applied. Otherwise it returns a new state whose first
            // item carries newValue as its opacity, unclamped.
            @Nullable
            @Override
            public SessionState updateValue(float newValue, @NonNull SessionState sessionState)
            {
                final Optional<OverlayItem> optionalItem =
                        sessionState.overlayModel().getFirstItem();
                if (!optionalItem.isPresent()) {
                    return null;
                }
    
                final OverlayItem.Builder itemBuilder = optionalItem.get().toBuilder();
                itemBuilder.setOpacity(newValue);
                final OverlayItem item = itemBuilder.build();
    
                final SessionState.Builder builder = sessionState.toBuilder();
                // Only the overlay model is replaced, with the one withItem builds from the
                // updated item. All other session fields come from toBuilder.
                builder.setOverlayModel(sessionState.overlayModel().withItem(item));
                return builder.build();
            }
        });
        // With no item the provider gives 0.0f, the case in which getCaption returns null.
        sliderBuilder.setValueProvider(sessionState -> sessionState.overlayModel()
                .getFirstItem()
                .map(OverlayItem::getOpacity)
                .orElse(0.0f));
        return sliderBuilder.build();
    }

    /**
     * Returns the tap handler for one overlay item. The overlay applied is the itemId given at
     * click time, while the message uses the overlayName captured here, so the two must name the
     * same overlay for the caption to match what was applied.
     */
    @NonNull
    public final FeatureItem.ItemClickedHandler createOverlayClickHandler(@NonNull Context context, @NonNull String overlayName)
    {
        return new FeatureItem.ItemClickedHandler()
        {
            @Override
            public SessionStateChange onItemClicked(
                    @NonNull String itemId, @NonNull SessionState sessionState,
                    @NonNull Resources resources)
            {
                // Early exit if the overlay is already the selected one.
                final String alreadyInUse = sessionState.overlayModel().getFirstItem()
                        .map(OverlayItem::getName)
                        .orElse(null);
                // With no overlay applied, alreadyInUse is null and itemId.equals(null) is false,
                // so the early exit cannot fire. Tapping the overlay that is already first returns
                // SessionStateChange.empty() and builds no new state.
                if (itemId.equals(alreadyInUse)) {
                    return SessionStateChange.empty();
                }

                final SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
                // withOverlay receives the crop model's rotation multiplied by 90 and negated. A
                // crop rotation of 1 gives -90.0f, and a rotation of 3 gives -270.0f.
                sessionStateBuilder.setOverlayModel(sessionState.overlayModel().withOverlay(
                        itemId, -sessionState.cropModel().getRotation() * 90.0f));

                // The message is caption_overlay filled with the display name. For example, it
                // shows "WE06" rather than that item's file name "Overlays-WE04.png".
                return SessionStateChange.ofStateAndMessage(sessionStateBuilder.build(),
                        context.getString(R.string.caption_overlay, overlayName));
            }
        };
    }
    
    /**
     * Ten overlays, LF01 to LF10. The display names run in order but the file names do not: LF01
     * uses "Overlays-LF15.jpg", LF02 uses "Overlays-LF01.jpg", and LF05 uses "Overlays-ES12.jpg".
     * Thumbnail resources follow the display names, while availability and the adjustment ids
     * follow the file names, so changing one kind of name must not change the other.
     */
    @NonNull
    public final ImmutableList<FeatureNode> createLensFlarePackNodes(Context context,
                                                                FeatureItem.Builder featureBuilder)
    {
        {
            final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
            packInfo.setLabel(context.getString(R.string.lens_flare));
            packInfo.setColorRes(R.color.lens_flare_pack_color);
            // Replaces the mood pack's info left in the shared builder, because createPackNodes
            // calls this method right after createMoodPackNodes.
            featureBuilder.setPackInfo(packInfo.build());
        }
        
        {
            // These braces only scope the locals. The return at the end of the block also ends the
            // method.
            featureBuilder.setFileName("Overlays-LF15.jpg");
            featureBuilder.setName("LF01");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf01));
            
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
    
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf01Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            // LF02 takes file number 01 because LF01 took "Overlays-LF15.jpg" above.
            featureBuilder.setFileName("Overlays-LF01.jpg");
            featureBuilder.setName("LF02");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf02));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf02Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            featureBuilder.setFileName("Overlays-LF02.jpg");
            featureBuilder.setName("LF03");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf03));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf03Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            featureBuilder.setFileName("Overlays-LF04.jpg");
            featureBuilder.setName("LF04");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf04));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf04Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            // LF05 uses a file from the ES series; its adjustment ids become
            // "Overlays-ES12.jpg_portrait" and "Overlays-ES12.jpg_foreground".
            featureBuilder.setFileName("Overlays-ES12.jpg");
            featureBuilder.setName("LF05");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf05));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf05Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            featureBuilder.setFileName("Overlays-LF05.jpg");
            featureBuilder.setName("LF06");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf06));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf06Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            featureBuilder.setFileName("Overlays-LF07.jpg");
            featureBuilder.setName("LF07");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf07));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf07Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            featureBuilder.setFileName("Overlays-LF09.jpg");
            featureBuilder.setName("LF08");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf08));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf08Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            featureBuilder.setFileName("Overlays-LF10.jpg");
            featureBuilder.setName("LF09");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf09));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf09Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            featureBuilder.setFileName("Overlays-LF12.jpg");
            featureBuilder.setName("LF10");
            featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
            featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_lf10));
            featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
            featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                    featureBuilder.getName()));
            final FeatureNode lf10Node = FeatureNode.create(featureBuilder.build(),
                    createAdjustmentNodes(context, featureBuilder.getFileName()));
            
            // Ten nodes in display-name order, whatever order their file numbers run in.
            return ImmutableList.of(lf01Node, lf02Node, lf03Node, lf04Node, lf05Node, lf06Node,
                    lf07Node, lf08Node, lf09Node, lf10Node);
        }
    }
    
    /**
     * Eight overlays, MD01 to MD08. The file numbers do not match the names: MD01 is
     * "Overlays-ES01.jpg", MD02 is "Overlays-MD01.jpg", and MD04 is "Overlays-ES02.jpg".
     * Availability and adjustment ids are keyed by those file names, and thumbnails by
     * overlay_tn_md01 to overlay_tn_md08.
     */
    @NonNull
    public final ImmutableList<FeatureNode> createMoodPackNodes(Context context,
                                                           FeatureItem.Builder featureBuilder)
    {
        {
            final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
            packInfo.setLabel(context.getString(R.string.mood));
            packInfo.setColorRes(R.color.mood_pack_color);
            featureBuilder.setPackInfo(packInfo.build());
        }

        // The first item after the pack info is set. It inherits the sparkle pack's last item
        // fields only until the setters below overwrite each of them.
        featureBuilder.setFileName("Overlays-ES01.jpg");
        featureBuilder.setName("MD01");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md01));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md01Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("Overlays-MD01.jpg");
        featureBuilder.setName("MD02");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md02));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md02Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("Overlays-MD03.jpg");
        featureBuilder.setName("MD03");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md03));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md03Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        // A second ES-series file inside this pack, used for display name MD04.
        featureBuilder.setFileName("Overlays-ES02.jpg");
        featureBuilder.setName("MD04");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md04));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md04Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("Overlays-MD06.jpg");
        featureBuilder.setName("MD05");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md05));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md05Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("Overlays-MD07.jpg");
        featureBuilder.setName("MD06");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md06));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md06Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("Overlays-MD09.jpg");
        featureBuilder.setName("MD07");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md07));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md07Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("Overlays-MD12.jpg");
        featureBuilder.setName("MD08");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_md08));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode md08Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // Eight nodes in display-name order.
        return ImmutableList.of(md01Node, md02Node, md03Node, md04Node, md05Node, md06Node, md07Node,
                md08Node);
    }
    
    /**
     * Builds the entry that removes all overlays. It has its own builder and pack info carrying
     * only a color, no label. Its file name matches the string the root's selected-child provider
     * returns for an empty model, which ties the empty state to this node.
     */
    @NonNull
    public final FeatureNode createNoneNode(@NonNull Context context)
    {
        final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
        packInfo.setColorRes(R.color.none_pack_color);
        // Built once and used only for this node, so the label-less pack info never reaches the
        // shared pack builder.
        final FeatureItemsPackInfo builtPackInfo = packInfo.build();
    
        final FeatureItem.Builder featureBuilder = FeatureItem.newBuilder();
        featureBuilder.setStyle(ToolbarItemStyle.PACK);
        featureBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);
        // Must stay equal to the fallback id in the root's selected-child provider; otherwise an
        // empty overlay model would map to no child.
        featureBuilder.setFileName("overlays_none");
        featureBuilder.setName(context.getString(R.string.toolbar_item_none));
        featureBuilder.setPackInfo(builtPackInfo);
        // Clears all items the same way the root's long press does, but returns a
        // SessionStateChange. Its message is caption_overlay filled with the none label, the same
        // format an overlay tap uses with its display name.
        featureBuilder.setItemClickedHandler(new FeatureItem.ItemClickedHandler()
        {
            @Override
            public SessionStateChange onItemClicked(
                    @NonNull String itemId, @NonNull SessionState sessionState,
                    @NonNull Resources resources)
            {
                // Returns SessionStateChange.empty() when there is nothing to clear, so tapping
                // none a second time produces no further change.
                if (!sessionState.overlayModel().hasOverlays()) {
                    return SessionStateChange.empty();
                }
                final SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
                final OverlayModel.Builder overlayModelBuilder =
                        sessionState.overlayModel().toBuilder();
                // An empty list drops every item at once, whatever the count.
                overlayModelBuilder.setItems(ImmutableList.of());
                sessionStateBuilder.setOverlayModel(overlayModelBuilder.build());
                final SessionState updatedSessionState = sessionStateBuilder.build();
                // The same string resource as the node's name is used here, so the message and the
                // toolbar label show the same word.
                final String noneString = context.getString(R.string.toolbar_item_none);
                return SessionStateChange.ofStateAndMessage(updatedSessionState,
                        context.getString(R.string.caption_overlay, noneString));
                
            }
        });
        // null children, because this node has no overlay to adjust.
        return FeatureNode.create(featureBuilder.build(), null);
    }
    
    /**
     * Ten overlays, SB01 to SB10, whose file names are their names plus ".jpg". createPackNodes
     * calls this pack first, so its items receive only the style, policy and icon set there plus
     * the fields set here.
     */
    @NonNull
    public final ImmutableList<FeatureNode> createShadowBlindsPackNodes(Context context,
                                                                   FeatureItem.Builder featureBuilder)
    {
        {
            final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
            packInfo.setLabel(context.getString(R.string.shadow_blinds));
            packInfo.setColorRes(R.color.shadow_blinds_pack_color);
            // Set before any item is built, so all ten items below carry the shadow blinds label
            // and color.
            featureBuilder.setPackInfo(packInfo.build());
        }
    
        // Worked through the helpers: availability checks "SB01.jpg", the caption reads "SB01: "
        // plus the percent, and the tap message names "SB01".
        featureBuilder.setFileName("SB01.jpg");
        featureBuilder.setName("SB01");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb01));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        // Takes the display name, so the tap message names "SB01" while the overlay applied is the
        // click's itemId.
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sbNode01 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("SB02.jpg");
        featureBuilder.setName("SB02");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb02));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode02 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SB03.jpg");
        featureBuilder.setName("SB03");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb03));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode03 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SB04.jpg");
        featureBuilder.setName("SB04");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb04));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode04 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SB05.jpg");
        featureBuilder.setName("SB05");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb05));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode05 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SB06.jpg");
        featureBuilder.setName("SB06");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb06));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode06 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SB07.jpg");
        featureBuilder.setName("SB07");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb07));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode07 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SB08.jpg");
        featureBuilder.setName("SB08");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb08));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode08 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SB09.jpg");
        featureBuilder.setName("SB09");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb09));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode09 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("SB10.jpg");
        featureBuilder.setName("SB10");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sb10));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sbNode10 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // Ten nodes in numeric order.
        return ImmutableList.of(sbNode01, sbNode02, sbNode03, sbNode04, sbNode05, sbNode06, sbNode07,
                sbNode08, sbNode09, sbNode10);
    }
    
    /**
     * Eight overlays, SL01 to SL08. As in shadow blinds, each file name is the display name plus
     * ".jpg", so names and files line up one to one.
     */
    @NonNull
    public final ImmutableList<FeatureNode> createShadowLeavesPackNodes(Context context,
                                                                   FeatureItem.Builder featureBuilder)
    {
        {
            final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
            packInfo.setLabel(context.getString(R.string.shadow_leaves));
            packInfo.setColorRes(R.color.shadow_leaves_pack_color);
            featureBuilder.setPackInfo(packInfo.build());
        }
        
        // Overwrites the file name "SB10.jpg" that the previous pack left in the shared builder.
        featureBuilder.setFileName("SL01.jpg");
        featureBuilder.setName("SL01");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl01));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode slNode01 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SL02.jpg");
        featureBuilder.setName("SL02");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl02));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode slNode02 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SL03.jpg");
        featureBuilder.setName("SL03");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl03));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode slNode03 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SL04.jpg");
        featureBuilder.setName("SL04");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl04));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode slNode04 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("SL05.jpg");
        featureBuilder.setName("SL05");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl05));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode slNode05 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SL06.jpg");
        featureBuilder.setName("SL06");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl06));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode slNode06 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SL07.jpg");
        featureBuilder.setName("SL07");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl07));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode slNode07 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        featureBuilder.setFileName("SL08.jpg");
        featureBuilder.setName("SL08");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sl08));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode slNode08 = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
    
        // Eight nodes in numeric order.
        return ImmutableList.of(slNode01, slNode02, slNode03, slNode04, slNode05, slNode06,
                slNode07, slNode08);
    }
    
    /**
     * Seventeen overlays, SP01 to SP17, the largest pack. The file numbers are out of step with
     * the names, and two items use ES files. For example, SP01 is "Overlays-SP15.jpg", SP05 is
     * "Overlays-ES08.jpg" and SP14 is "Overlays-ES13.jpg". Availability and adjustment ids use
     * those file names.
     */
    @NonNull
    public final ImmutableList<FeatureNode> createSparklePackNodes(Context context,
                                                              FeatureItem.Builder featureBuilder)
    {
        {
            final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
            packInfo.setLabel(context.getString(R.string.sparkle));
            packInfo.setColorRes(R.color.sparkle_pack_color);
            featureBuilder.setPackInfo(packInfo.build());
        }
        
        // Availability for SP01 is checked against "Overlays-SP15.jpg", so enabling it in the
        // configuration needs that file name, not "SP01".
        featureBuilder.setFileName("Overlays-SP15.jpg");
        featureBuilder.setName("SP01");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp01));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sp01Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP01.jpg");
        featureBuilder.setName("SP02");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp02));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sp02Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));        
        
        featureBuilder.setFileName("Overlays-SP02.jpg");
        featureBuilder.setName("SP03");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp03));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp03Node =  FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP03.jpg");
        featureBuilder.setName("SP04");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp04));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context,
                featureBuilder.getName()));
        final FeatureNode sp04Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // An ES-series file placed in the sparkle pack as SP05.
        featureBuilder.setFileName("Overlays-ES08.jpg");
        featureBuilder.setName("SP05");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp05));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp05Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP04.jpg");
        featureBuilder.setName("SP06");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp06));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp06Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP05.jpg");
        featureBuilder.setName("SP07");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp07));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp07Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP06.jpg");
        featureBuilder.setName("SP08");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp08));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp08Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP07.jpg");
        featureBuilder.setName("SP09");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp09));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp09Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP08.jpg");
        featureBuilder.setName("SP10");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp10));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp010Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));

        featureBuilder.setFileName("Overlays-SP09.jpg");
        featureBuilder.setName("SP11");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp11));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp011Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP11.jpg");
        featureBuilder.setName("SP12");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp12));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp012Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP13.jpg");
        featureBuilder.setName("SP13");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp13));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp013Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // The second ES-series file in this pack, used for SP14.
        featureBuilder.setFileName("Overlays-ES13.jpg");
        featureBuilder.setName("SP14");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp14));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp014Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP12.jpg");
        featureBuilder.setName("SP15");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp15));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp015Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP10.jpg");
        featureBuilder.setName("SP16");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp16_));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp016Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-SP14.jpg");
        featureBuilder.setName("SP17");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_sp17));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode sp017Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // Seventeen nodes in display-name order.
        return ImmutableList.of(sp01Node, sp02Node, sp03Node, sp04Node, sp05Node, sp06Node,
                sp07Node, sp08Node, sp09Node, sp010Node, sp011Node, sp012Node, sp013Node,
                sp014Node, sp015Node, sp016Node, sp017Node);
    }
    
    /**
     * Seven overlays, WE01 to WE07. WE02 and WE03 use ES files, and WE06 is the only item in the
     * tree whose file name ends in ".png", so code that handles these file names must not assume
     * ".jpg".
     */
    @NonNull
    public final ImmutableList<FeatureNode> createWeatherPackNodes(
            Context context,
                                                              FeatureItem.Builder featureBuilder)
    {
        {
            final FeatureItemsPackInfo.Builder packInfo = FeatureItemsPackInfo.newBuilder();
            packInfo.setLabel(context.getString(R.string.weather));
            packInfo.setColorRes(R.color.weather_pack_color);
            featureBuilder.setPackInfo(packInfo.build());
        }
    
        // WE01 is the one weather item whose file number matches its display number.
        featureBuilder.setFileName("Overlays-WE01.jpg");
        featureBuilder.setName("WE01");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_we01));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode we01Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // An ES-series file used for WE02; its adjustment ids become "Overlays-ES03.jpg_portrait"
        // and "Overlays-ES03.jpg_foreground".
        featureBuilder.setFileName("Overlays-ES03.jpg");
        featureBuilder.setName("WE02");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_we02));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode we02Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-ES06.jpg");
        featureBuilder.setName("WE03");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_we03));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode we03Node = FeatureNode.create(featureBuilder.build(), 
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-WE02.jpg");
        featureBuilder.setName("WE04");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_we04));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode we04Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-WE03.jpg");
        featureBuilder.setName("WE05");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_we05));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode we05Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // The extension is part of every key: availability looks up "Overlays-WE04.png", and the
        // adjustment ids become "Overlays-WE04.png_portrait" and "Overlays-WE04.png_foreground".
        featureBuilder.setFileName("Overlays-WE04.png");
        featureBuilder.setName("WE06");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_we06));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode we06Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        featureBuilder.setFileName("Overlays-WE05.jpg");
        featureBuilder.setName("WE07");
        featureBuilder.setAvailable(isOverlayAvailable(featureBuilder.getFileName()));
        featureBuilder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.overlay_tn_we07));
        featureBuilder.setSlider(createLabeledSlider(featureBuilder.getName()));
        featureBuilder.setItemClickedHandler(createOverlayClickHandler(context, featureBuilder.getName()));
        final FeatureNode we07Node = FeatureNode.create(featureBuilder.build(),
                createAdjustmentNodes(context, featureBuilder.getFileName()));
        
        // Seven nodes in display-name order. This is the last pack before christmas in
        // createPackNodes.
        return ImmutableList.of(we01Node, we02Node, we03Node, we04Node, we05Node, we06Node, we07Node);
    }
    
    /**
     * An overlay is available only when its exact file name, extension included, is contained in
     * overlayFeatureIds() of the stored configuration. For example, item SP01 is checked as
     * "Overlays-SP15.jpg". This relies on createFeatureNode having set the field first.
     */
    public final boolean isOverlayAvailable(@NonNull final String overlayFilename) {
        return proFeaturesConfiguration.overlayFeatureIds().contains(overlayFilename);
    }
}
