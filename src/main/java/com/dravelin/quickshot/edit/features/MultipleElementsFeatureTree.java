/*
 * Builds the toolbar feature tree for placing image overlay elements: one root node whose children
 * are 28 selectable assets in four packs, and each asset carries four control nodes. Every handler
 * maps the current SessionState to a new state, step or change by rebuilding the ElementModel
 * through builders. Handlers that act on a single element find it through the controller's
 * selected index. Until setController has run, those handlers return empty or null.
 * createFeatureNode must run before packs are built, because it stores the configuration that
 * isAssetUnlocked reads for every asset.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.render.types.PointF;
import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.element.MultipleElementsController;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Holds two pieces of mutable state, the pro configuration and the selection controller. The
 * handlers read this state when an event fires, not when the tree is built.
 */
public class MultipleElementsFeatureTree implements AppFeaturesTree.FeatureTree {
    /**
     * Set by createFeatureNode and read by isAssetUnlocked once per asset node. Building pack
     * nodes while it is still null would throw on the dereference in isAssetUnlocked.
     */
    public ProFeaturesConfiguration proFeaturesConfiguration;
    /**
     * Supplies the selected element index. While it is null, getSelectedOverlayItem yields null
     * and every per-element control returns empty or null.
     */
    public MultipleElementsController controller;
    // Shift applied to a newly added element that lands exactly on an identical one.
    public static final PointF duplicateOffset = PointF.of(0.1f, -0.1f);

    /**
     * May be called before or after the tree is built. Handlers fetch the controller through this
     * field each time they fire, rather than holding a reference taken at build time.
     */
    public void setController(MultipleElementsController controller) {
        this.controller = controller;
    }

    @Override
    public FeatureNode createFeatureNode(Context context, ProFeaturesConfiguration proFeaturesConfiguration) {
        // Stored before anything else, because createPackNodes, called in the return statement
        // below, checks each asset id against this configuration.
        this.proFeaturesConfiguration = proFeaturesConfiguration;
        FeatureItem.Builder builder = FeatureItem.newBuilder();
        builder.setId("element");
        {
            builder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
            builder.setStyle(ToolbarItemStyle.ICON);
            builder.setIconRes(R.drawable.ic_toolbar_icon_element);
            builder.setTitle(context.getString(R.string.toolbar_item_element));
            builder.setHasChildren(true);
            // The drawer opens only once at least one element has been placed on the image.
            builder.setCanOpenDrawerProvider(new FeatureItem.CanOpenDrawerEditToolbarProvider() {
                @Override
                public boolean canOpenDrawer(SessionState state) {
                    return state.elementModel().getItems().size() > 0;
                }
            });
            builder.setSelectedChildProvider(new FeatureItem.SelectedChildProvider() {
                @Override
                public @Nullable
                String getSelectedChildId(SessionState state) {
                    // Highlights the asset matching the selected element. With no valid selection
                    // it falls back to the first placed element's name. With an empty item list it
                    // returns null.
                    OverlayItem item = getSelectedOverlayItem(state);
                    String name = item == null ? null : item.getName();
                    if (name == null && state.elementModel().getItems().size() > 0) {
                        name = state.elementModel().getItems().get(0).getName();
                    }
                    return name;
                }
            });
            builder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
                @Override
                public Optional<SessionStep> onItemLongClicked(String itemId, SessionState state, Resources resources) {
                    // Long-pressing the root clears every placed element at once. With nothing
                    // placed it returns an empty Optional, so no step is produced.
                    if (!state.elementModel().hasItems()) {
                        return Optional.empty();
                    }
                    // Only the item list is replaced. Every other field of the element model and
                    // session state carries over through toBuilder.
                    SessionState.Builder stateBuilder = state.toBuilder();
                    ElementModel.Builder elementBuilder = state.elementModel().toBuilder();
                    elementBuilder.setItems(ImmutableList.of());
                    stateBuilder.setElementModel(elementBuilder.build());
                    SessionState newState = stateBuilder.build();

                    SessionStep.Builder stepBuilder = SessionStep.builder();
                    stepBuilder.setState(newState);
                    // The step carries a reset caption so the change can be labelled where the
                    // step is shown.
                    stepBuilder.setLabel(context.getString(R.string.caption_reset_element));
                    return Optional.of(stepBuilder.build());
                }

            });
            builder.setDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
                @Override
                public boolean shouldDisplayDirtyDot(SessionState state) {
                    // The dirty dot follows the same condition as the reset long-press: it shows
                    // exactly when there are placed elements to clear.
                    return state.elementModel().hasItems();
                }
            });
        }
        // The root's children are the asset nodes. The four controls hang one level lower, beneath
        // each asset.
        return FeatureNode.create(builder.build(), createPackNodes(context));
    }

    /**
     * One builder is shared by all four packs. The style, policy and icon set here stay fixed,
     * while each pack method overwrites pack info, id, title, unlock flag, thumbnail and click
     * handler before every build.
     */
    public final ImmutableList<FeatureNode> createPackNodes(Context context) {
        FeatureItem.Builder builder = FeatureItem.newBuilder();
        {
            builder.setStyle(ToolbarItemStyle.PACK);
            builder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
            builder.setIconRes(R.drawable.ic_more_24_24);
        }

        // Packs are appended in this order, which is the order the assets appear: romance (10),
        // mood (7), lens flare (9), weather (2), for 28 nodes in all.
        List<FeatureNode> list = new ArrayList<>();
        list.addAll(createRomancePack(context, builder));
        list.addAll(createMoodPack(context, builder));
        list.addAll(createLensFlarePack(context, builder));
        list.addAll(createWeatherPack(context, builder));

        return ImmutableList.copyOf(list);
    }

    /**
     * The idPrefix is the asset id, so controls of different assets get distinct ids. For example,
     * prefix RMC01.jpg yields RMC01.jpg_add, RMC01.jpg_opacity, RMC01.jpg_portrait and
     * RMC01.jpg_remove. Each call creates fresh builders and handlers.
     */
    public final List<FeatureNode> createElementControls(Context context, String idPrefix) {
        List<FeatureNode> list = new ArrayList<>();

        FeatureItem.Builder addBuilder = FeatureItem.newBuilder();
        {
            addBuilder.setId(idPrefix + "_add");
            addBuilder.setTitle(context.getString(R.string.toolbar_item_add));
            addBuilder.setIconRes(R.drawable.ic_toolbar_icon_add);
            // Flagged as the add action with TAP_TO_EXIT. No click handler is attached to it here.
            addBuilder.setIsAddAction(true);
            addBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_EXIT);
            addBuilder.setStyle(ToolbarItemStyle.ICON);
        }
        // A null child list makes this a leaf; the same holds for the other three controls.
        list.add(FeatureNode.create(addBuilder.build(), null));


        FeatureItem.Builder opacityFeatureBuilder = FeatureItem.newBuilder();
        {
            opacityFeatureBuilder.setId(idPrefix + "_opacity");
            opacityFeatureBuilder.setTitle(context.getString(R.string.toolbar_item_opacity));
            opacityFeatureBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
            opacityFeatureBuilder.setStyle(ToolbarItemStyle.NUMBER);

            opacityFeatureBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {

                @Override
                public Optional<SessionStep> onItemLongClicked(String itemId, SessionState state, Resources resources) {
                    // Long-pressing opacity resets the selected element to full opacity. It
                    // returns an empty Optional when nothing is selected.
                    OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                    if (selectedItem == null) {
                        return Optional.empty();
                    }

                    SessionState.Builder stateBuilder = state.toBuilder();
                    ElementModel model = state.elementModel();
                    // selectedItem was read at this same index, so replaceItem swaps exactly the
                    // element being edited. A non-null selectedItem means the controller and its
                    // index were present a moment ago.
                    int index = getController(MultipleElementsFeatureTree.this).getSelectedIndex();

                    OverlayItem.Builder itemBuilder = selectedItem.toBuilder();
                    itemBuilder.setOpacity(1.0f);
                    model = model.replaceItem(index, itemBuilder.build());

                    stateBuilder.setElementModel(model);
                    SessionState newState = stateBuilder.build();

                    // The caption uses the same toPercent conversion as getCaption, so the label
                    // matches what the slider caption shows for the reset value.
                    int newOpacityInt = AppFeaturesTree.toPercent(1.0f);

                    SessionStep.Builder stepBuilder = SessionStep.builder();
                    stepBuilder.setState(newState);
                    stepBuilder.setLabel(context.getString(R.string.caption_opacity, newOpacityInt));
                    return Optional.of(stepBuilder.build());
                }
            });

        }
        FeatureItem.FeatureItemSlider.Builder sliderBuilder = FeatureItem.FeatureItemSlider.newBuilder();
        {
            // The slider range 0 to 1 is the same scale stored in OverlayItem opacity and passed
            // to toPercent. updateValue writes the incoming value without clamping it.
            sliderBuilder.setMin(0.0f);
            sliderBuilder.setMax(1.0f);
            sliderBuilder.setValueProvider(state -> {
                OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                // With no selection the slider shows 0 instead of failing.
                return selectedItem == null ? 0.0f : selectedItem.getOpacity();
            });
            sliderBuilder.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
                @Override
                public String getCaption(SessionState state) {
                    OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                    if (selectedItem == null) {
                        // Returns no caption when there is no selected element.
                        return null;
                    }
                    int percent = AppFeaturesTree.toPercent(selectedItem.getOpacity());
                    return context.getString(R.string.caption_opacity, percent);
                }

                @Override
                public @Nullable
                SessionState updateValue(float newValue, SessionState state) {
                    OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                    if (selectedItem == null) {
                        // Returns null, as the @Nullable signature allows, when there is nothing
                        // to update.
                        return null;
                    }

                    // Every slider move rebuilds the state from the state passed in, not from a
                    // copy held between calls.
                    SessionState.Builder stateBuilder = state.toBuilder();
                    ElementModel model = state.elementModel();
                    int index = getController(MultipleElementsFeatureTree.this).getSelectedIndex();

                    OverlayItem.Builder itemBuilder = selectedItem.toBuilder();
                    itemBuilder.setOpacity(newValue);
                    model = model.replaceItem(index, itemBuilder.build());

                    stateBuilder.setElementModel(model);
                    return stateBuilder.build();
                }

            });
        }
        opacityFeatureBuilder.setSlider(sliderBuilder.build());
        list.add(FeatureNode.create(opacityFeatureBuilder.build(), null));


        FeatureItem.Builder portraitFeatureBuilder = FeatureItem.newBuilder();
        {
            portraitFeatureBuilder.setId(idPrefix + "_portrait");
            portraitFeatureBuilder.setTitle(context.getString(R.string.toolbar_item_overlay_portrait));
            // Same structure as the opacity control, but it writes the separate portraitOpacity
            // field. Changing one of the two fields leaves the other untouched.
            portraitFeatureBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
            portraitFeatureBuilder.setStyle(ToolbarItemStyle.NUMBER);

            portraitFeatureBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {

                @Override
                public Optional<SessionStep> onItemLongClicked(String itemId, SessionState state, Resources resources) {
                    OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                    if (selectedItem == null) {
                        return Optional.empty();
                    }
                    SessionState.Builder stateBuilder = state.toBuilder();
                    ElementModel model = state.elementModel();
                    int index = getController(MultipleElementsFeatureTree.this).getSelectedIndex();

                    OverlayItem.Builder itemBuilder = selectedItem.toBuilder();
                    // Long-press resets only portraitOpacity to 1.0. Plain opacity keeps its
                    // current value.
                    itemBuilder.setPortraitOpacity(1.0f);
                    model = model.replaceItem(index, itemBuilder.build());

                    stateBuilder.setElementModel(model);
                    SessionState newState = stateBuilder.build();

                    int portrait = AppFeaturesTree.toPercent(1.0f);
                    SessionStep.Builder stepBuilder = SessionStep.builder();
                    stepBuilder.setState(newState);
                    stepBuilder.setLabel(context.getString(R.string.caption_overlay_portrait, portrait));

                    return Optional.of(stepBuilder.build());
                }
            });

        }
        FeatureItem.FeatureItemSlider.Builder portraitSliderBuilder = FeatureItem.FeatureItemSlider.newBuilder();
        {
            portraitSliderBuilder.setMin(0.0f);
            portraitSliderBuilder.setMax(1.0f);
            portraitSliderBuilder.setValueProvider(state -> {
                OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                // Reads portraitOpacity, not opacity, so the two sliders track different values of
                // the same element.
                return selectedItem == null ? 0.0f : selectedItem.getPortraitOpacity();
            });
            portraitSliderBuilder.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
                @Override
                public String getCaption(SessionState state) {
                    OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                    if (selectedItem == null) {
                        return null;
                    }
                    // Formats through caption_overlay_portrait, keeping this caption distinct from
                    // the opacity one.
                    int percent = AppFeaturesTree.toPercent(selectedItem.getPortraitOpacity());
                    return context.getString(R.string.caption_overlay_portrait, percent);
                }

                @Override
                public @Nullable
                SessionState updateValue(float newValue, SessionState state) {
                    OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                    if (selectedItem == null) {
                        return null;
                    }

                    SessionState.Builder stateBuilder = state.toBuilder();
                    ElementModel model = state.elementModel();
                    int index = getController(MultipleElementsFeatureTree.this).getSelectedIndex();

                    OverlayItem.Builder itemBuilder = selectedItem.toBuilder();
                    // The raw slider value is stored as the new portraitOpacity, with no clamping
                    // here.
                    itemBuilder.setPortraitOpacity(newValue);
                    model = model.replaceItem(index, itemBuilder.build());

                    stateBuilder.setElementModel(model);
                    return stateBuilder.build();
                }

            });

        }
        portraitFeatureBuilder.setSlider(portraitSliderBuilder.build());
        list.add(FeatureNode.create(portraitFeatureBuilder.build(), null));


        FeatureItem.Builder removeBuilder = FeatureItem.newBuilder();
        {
            removeBuilder.setId(idPrefix + "_remove");
            removeBuilder.setTitle(context.getString(R.string.toolbar_item_remove));
            // Unlike opacity and portrait, which toggle selection, this policy fires the click
            // handler and then refreshes the toolbar state.
            removeBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.NONE_REFRESH_TOOLBAR_STATE);
            removeBuilder.setStyle(ToolbarItemStyle.ICON);
            removeBuilder.setIconRes(R.drawable.ic_toolbar_icon_remove);

            removeBuilder.setClickedHandler(new FeatureItem.ItemClickedHandler() {
                @Override
                public SessionStateChange onItemClicked(String itemId, SessionState state, Resources resources) {
                    // Removes the selected element by index. With no selection it returns
                    // SessionStateChange.empty() instead of a state.
                    OverlayItem selectedItem = selectedItemOf(MultipleElementsFeatureTree.this, state);
                    if (selectedItem == null) {
                        return SessionStateChange.empty();
                    }
                    // The change message reuses the button's own title string.
                    String message = context.getString(R.string.toolbar_item_remove);
                    ElementModel model = state.elementModel();
                    // This handler leaves the controller's index as it is. If that index ends up
                    // past the end of the shortened list, getSelectedOverlayItem returns null from
                    // then on.
                    int index = getController(MultipleElementsFeatureTree.this).getSelectedIndex();
                    model = model.removeItem(index);
                    SessionStateChange.Builder builder = SessionStateChange.builder();
                    SessionState.Builder builder1 = state.toBuilder();
                    builder1.setElementModel(model);
                    builder.setState(builder1.build());
                    builder.setMessage(message);
                    return builder.build();
                }
            });
        }
        list.add(FeatureNode.create(removeBuilder.build(), null));

        return list;
    }

    /**
     * The asset to add arrives as itemId at click time, while localizedName is used only in the
     * caption. The pack methods pass the short title, such as RMC01, as that name.
     */
    public final FeatureItem.ItemClickedHandler createElementClickHandler(Context context, String localizedName) {
        return new FeatureItem.ItemClickedHandler() {
            @Override
            public SessionStateChange onItemClicked(String itemId, SessionState state, Resources resources) {
                ElementModel elementModel = state.elementModel();
                elementModel = elementModel.addOverlay(itemId);
                // Runs after every add, so tapping the same asset twice does not stack two
                // identical copies on the same spot.
                elementModel = offsetLastElementIfDuplicate(elementModel);

                SessionState.Builder sessionStateBuilder = state.toBuilder();
                sessionStateBuilder.setElementModel(elementModel);

                return SessionStateChange.ofStateAndMessage(sessionStateBuilder.build(), context.getString(R.string.caption_element, localizedName));
            }
        };
    }

    /**
     * Compares only the last element with each earlier one and shifts it by duplicateOffset on the
     * first match. Example: [A at (0.5, 0.5), A at (0.5, 0.5)] becomes [A at (0.5, 0.5), A at
     * (0.6, 0.4)]. The shifted position is not rechecked, so a third A added at (0.5, 0.5) matches
     * the first one and also lands on (0.6, 0.4).
     */
    public final ElementModel offsetLastElementIfDuplicate(ElementModel model) {
        // Zero or one element cannot contain a duplicate, so the model is returned unchanged.
        if (model.getItems().size() <= 1) return model;

        int lastIndex = model.getItems().size() - 1;
        OverlayItem lastOverlay = model.getItems().get(lastIndex);
        PointF lastPosition = lastOverlay.getPosition();
        for (int i = 0; i < lastIndex; ++i) {
            OverlayItem overlay = model.getItems().get(i);
            // Name and position must both be equal. The same asset placed elsewhere on the image
            // is left where it is.
            if (overlay.getName().equals(lastOverlay.getName()) &&
                    overlay.getPosition().equals(lastPosition)) {
                OverlayItem.Builder lastBuilder = lastOverlay.toBuilder();
                lastBuilder.setPosition(lastPosition.plus(duplicateOffset));
                return model.replaceItem(lastIndex, lastBuilder.build());
            }
        }

        return model;
    }

    /**
     * Writes into the caller's builder once per asset. setId and setTitle must come before the
     * getId and getTitle reads that follow them, because those reads feed the unlock check, the
     * click caption and the control id prefix.
     */
    public final ImmutableList<FeatureNode> createRomancePack(Context context, FeatureItem.Builder builder) {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        {
            packInfoBuilder.setLabel(context.getString(R.string.romance));
            packInfoBuilder.setColorRes(R.color.elements_romance_pack_color);
        }
        // This pack info applies to all ten assets built below, until the next pack method
        // overwrites it.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("RMC01.jpg");
        builder.setTitle("RMC01");
        // Each asset's unlock flag is computed here from its id, once, when the tree is built.
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc01));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc01 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC02.jpg");
        builder.setTitle("RMC02");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc02));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc02 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC03.jpg");
        builder.setTitle("RMC03");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc03));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc03 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC04.jpg");
        builder.setTitle("RMC04");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc04));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc04 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC05.jpg");
        builder.setTitle("RMC05");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc05));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc05 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC06.jpg");
        builder.setTitle("RMC06");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc06));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc06 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC07.jpg");
        builder.setTitle("RMC07");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc07));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc07 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC08.jpg");
        builder.setTitle("RMC08");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc08));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc08 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC09.jpg");
        builder.setTitle("RMC09");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc09));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc09 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("RMC10.jpg");
        builder.setTitle("RMC10");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc10));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode rmc10 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        // The returned order sets the order of these assets within the pack.
        return ImmutableList.of(
                rmc01,
                rmc02,
                rmc03,
                rmc04,
                rmc05,
                rmc06,
                rmc07,
                rmc08,
                rmc09,
                rmc10
        );
    }

    /**
     * Ids and titles are set independently here. The id is what the unlock check and the control
     * prefixes use. The title is what is passed as the name in the click caption.
     */
    public final ImmutableList<FeatureNode> createMoodPack(Context context, FeatureItem.Builder builder) {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        {
            packInfoBuilder.setLabel(context.getString(R.string.mood));
            packInfoBuilder.setColorRes(R.color.mood_pack_color);
        }
        // Replaces the romance pack info still held by the shared builder, so mood assets are not
        // labelled as romance.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("Overlays-MD02.jpg");
        builder.setTitle("MD01");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md01));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode md01 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-MD04.jpg");
        builder.setTitle("MD02");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md02));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode md02 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-MD05.jpg");
        builder.setTitle("MD03");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md03));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode md03 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-MD08.jpg");
        builder.setTitle("MD04");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md04));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode md04 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-ES07.jpg");
        builder.setTitle("MD05");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md05));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode md05 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-MD10.jpg");
        builder.setTitle("MD06");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md06));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode md06 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-MD11.jpg");
        builder.setTitle("MD07");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md07));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode md07 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        return ImmutableList.of(
                md01,
                md02,
                md03,
                md04,
                md05,
                md06,
                md07
        );
    }

    /**
     * Follows the same per-asset pattern as the other packs on the shared builder. Ids come from
     * more than one naming series, and each is used exactly as written.
     */
    public final ImmutableList<FeatureNode> createLensFlarePack(Context context, FeatureItem.Builder builder) {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        {
            packInfoBuilder.setLabel(context.getString(R.string.lens_flare));
            packInfoBuilder.setColorRes(R.color.lens_flare_pack_color);
        }
        // Overwrites the previous pack's label and color on the shared builder before any lens
        // flare asset is built.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("Overlays-LF03.jpg");
        builder.setTitle("LF01");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf01));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf01 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-LF06.jpg");
        builder.setTitle("LF02");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf02));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf02 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-LF08.jpg");
        builder.setTitle("LF03");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf03));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf03 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-LF11.jpg");
        builder.setTitle("LF04");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf04));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf04 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-LF13.jpg");
        builder.setTitle("LF05");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf05));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf05 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-LF14.jpg");
        builder.setTitle("LF06");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf06));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf06 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-ES05.jpg");
        builder.setTitle("LF07");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf07));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf07 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-ES09.jpg");
        builder.setTitle("LF08");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf08));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf08 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-ES15.jpg");
        builder.setTitle("LF09");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf09));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode lf09 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        return ImmutableList.of(
                lf01,
                lf02,
                lf03,
                lf04,
                lf05,
                lf06,
                lf07,
                lf08,
                lf09
        );
    }

    /**
     * Returns the element at the controller's selected index. It returns null when there is no
     * controller, no selection, or the index is not below the list size; for example, with 2 items
     * and selected index 2 it returns null. Every per-element handler reaches it through
     * selectedItemOf.
     */
    @Nullable
    public final OverlayItem getSelectedOverlayItem(SessionState state) {
        // getSelectedIndex is compared with null, so it returns a boxed value. Checking it first
        // keeps the comparison and get below from unboxing a null.
        if (controller == null || controller.getSelectedIndex() == null) {
            return null;
        }

        if (state.elementModel().getItems().size() > controller.getSelectedIndex()) {
            return state.elementModel().getItems().get(controller.getSelectedIndex());
        }
        return null;
    }

    /**
     * The second id ends in .png while the other shown ids end in .jpg. The id is passed through
     * unchanged to the unlock check and to the click handler.
     */
    public final ImmutableList<FeatureNode> createWeatherPack(Context context, FeatureItem.Builder builder) {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        {
            packInfoBuilder.setLabel(context.getString(R.string.weather));
            packInfoBuilder.setColorRes(R.color.weather_pack_color);
        }
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("Overlays-ES04.jpg");
        builder.setTitle("WE01");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_we01));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode we01 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        builder.setId("Overlays-ES11.png");
        builder.setTitle("WE02");
        builder.setIsUnlocked(isAssetUnlocked(builder.getId()));
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_we02));
        builder.setClickedHandler(createElementClickHandler(context, builder.getTitle()));
        FeatureNode we02 = FeatureNode.create(builder.build(), createElementControls(context, builder.getId()));

        return ImmutableList.of(
                we01,
                we02
        );
    }


    /**
     * An asset counts as unlocked only when its full id string, extension included, is among the
     * configuration's overlay feature ids. proFeaturesConfiguration must already be set.
     */
    public final boolean isAssetUnlocked(@NonNull String assetName) {
        return proFeaturesConfiguration.overlayFeatureIds().contains(assetName);
    }

    /**
     * Static forwarding helper used by the anonymous handlers, which pass
     * MultipleElementsFeatureTree.this. It returns null under the same conditions as
     * getSelectedOverlayItem.
     */
    public static OverlayItem selectedItemOf(MultipleElementsFeatureTree tree, SessionState state) {
        return tree.getSelectedOverlayItem(state);
    }

    /**
     * Forwards to offsetLastElementIfDuplicate with the same result, including returning the model
     * unchanged when there is no duplicate.
     */
    public static ElementModel offsetDuplicateElement(MultipleElementsFeatureTree tree, ElementModel model) {
        return tree.offsetLastElementIfDuplicate(model);
    }

    /**
     * Returns the field directly, which is null before setController. Callers in this file reach
     * it only after selectedItemOf has returned a non-null item.
     */
    public static MultipleElementsController getController(MultipleElementsFeatureTree tree) {
        return tree.controller;
    }


}
