/*
 * Builds the toolbar feature tree for the elements tool: a top-level icon item whose children are
 * a none node followed by four packs of overlay items. Each overlay node's click handler makes its
 * id the single overlay in the session's element model, replacing any other, and its slider edits
 * that overlay's opacity. createFeatureNode stores the pro configuration in a field before it
 * builds the children, because every pack method calls isOverlayFeature, which reads that field.
 * The pack methods share one item builder, so style, activation policy and pack info carry over
 * between the items built from it.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.Optional;

/** A feature tree for the elements tool, where at most one overlay element is applied at a time. */
public class SingleElementFeatureTree implements AppFeaturesTree.FeatureTree {
  /**
   * Set by each createFeatureNode call and read by isOverlayFeature. It stays null until the first
   * call, so calling the pack methods on their own before then throws a NullPointerException.
   */
  public ProFeaturesConfiguration proFeaturesConfiguration;

  @Override
  public FeatureNode createFeatureNode(Context context, ProFeaturesConfiguration config) {
    // Must come before createPackNodes below, since building the pack nodes reads this field
    // through isOverlayFeature.
    proFeaturesConfiguration = config;
    FeatureItem.Builder builder = FeatureItem.builder();
    builder.setId("element");
    builder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
    builder.setStyle(ToolbarItemStyle.ICON);
    builder.setIconRes(R.drawable.ic_toolbar_icon_element);
    builder.setTitle(context.getString(R.string.toolbar_item_element));
    // Reports which child node is highlighted. With no items it returns the none node's id;
    // otherwise it returns the name of the first item, the same name the overlay click handler
    // compares with a node id to detect a repeat tap.
    builder.setSelectedChildProvider(
        new FeatureItem.SelectedChildProvider() {
          @Nullable
          @Override
          public String getSelectedChildId(SessionState state) {
            if (state.elementModel().getItems().isEmpty()) {
              return "element_none";
            }
            return state.elementModel().getItems().get(0).getName();
          }
        });
    // Long-pressing the top-level item resets the element model by replacing its items with an
    // empty list, keeping the model's other fields through toBuilder. The new state is wrapped in
    // a SessionStep with the reset label. With nothing to clear it returns an empty Optional, so
    // no step is produced.
    builder.setLongClickedHandler(
        new FeatureItem.ItemLongClickedHandler() {
          @Override
          public Optional<SessionStep> onItemLongClicked(
              String id, SessionState state, Resources resources) {
            if (!state.elementModel().hasItems()) {
              return Optional.empty();
            }
            SessionState.Builder builder = state.toBuilder();
            ElementModel.Builder elementModelBuilder = state.elementModel().toBuilder();
            elementModelBuilder.setItems(ImmutableList.of());
            builder.setElementModel(elementModelBuilder.build());
            SessionState newState = builder.build();
            SessionStep.Builder stepBuilder = SessionStep.builder();
            stepBuilder.setState(newState);
            stepBuilder.setLabel(context.getString(R.string.caption_reset_element));
            return Optional.of(stepBuilder.build());
          }
        });
    // Shows the dirty dot while at least one overlay item is applied. This is the same condition
    // that decides whether the long-press reset does anything.
    builder.setDirtyDotProvider(
        new FeatureItem.DisplayDirtyDotProvider() {
          @Override
          public boolean shouldDisplayDirtyDot(SessionState state) {
            return state.elementModel().hasItems();
          }
        });
    FeatureItem item = builder.build();
    // The children are the flat list from createPackNodes: the none node, then the romance, mood,
    // lens flare and weather packs.
    return FeatureNode.create(item, createPackNodes(context));
  }

  /**
   * Returns 29 leaf nodes in display order: one none node, then 10 romance, 7 mood, 9 lens flare
   * and 2 weather items. The order of the calls below sets the order of the list, not the order in
   * which the pack methods are declared.
   */
  public final ImmutableList<FeatureNode> createPackNodes(Context context) {
    // One builder is shared by all four pack methods. Style PACK and SELECT_NO_DESELECT are set
    // here once, so they apply to every pack item. Each pack method sets its own pack info, and
    // each item overwrites its id, title, pro flag, thumbnail, slider and click handler.
    FeatureItem.Builder builder = FeatureItem.builder();
    builder.setStyle(ToolbarItemStyle.PACK);
    builder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);
    ArrayList<FeatureNode> collectedNodes = new ArrayList<>();
    // The none node uses its own builder, so it takes no thumbnail, slider or pro flag from the
    // shared one.
    collectedNodes.add(createNonePackNode(context));
    collectedNodes.addAll(createRomancePackNodes(context, builder));
    collectedNodes.addAll(createMoodPackNodes(context, builder));
    collectedNodes.addAll(createLensFlarePackNodes(context, builder));
    collectedNodes.addAll(createWeatherPackNodes(context, builder));
    return ImmutableList.copyOf(collectedNodes);
  }

  /**
   * Builds the slider shown for an overlay item. It reads and writes the opacity of the first
   * overlay item over the range 0 to 1. The title only labels the caption.
   */
  public final FeatureItem.FeatureItemSlider createRotationSlider(String title) {
    FeatureItem.FeatureItemSlider.Builder builder = FeatureItem.FeatureItemSlider.builder();
    builder.setMinValue(0f);
    builder.setMaxValue(1f);
    builder.setValueUpdater(
        new FeatureItem.FeatureItemSlider.ValueUpdater() {
          @Override
          public String getCaption(SessionState state) {
            // With no overlay applied there is nothing to describe, so the caption is null.
            if (state.elementModel().getItems().isEmpty()) {
              return null;
            }
            OverlayItem item = state.elementModel().getItems().get(0);
            // The caption is the title, a colon and the value AppFeaturesTree.toPercent returns
            // for the opacity. The %1$d conversion needs that value to be an integer type; for
            // example, title RMC01 gives "RMC01: " followed by that number.
            return String.format(title + ": %1$d", AppFeaturesTree.toPercent(item.getOpacity()));
          }

          @Nullable
          @Override
          public SessionState updateValue(float value, SessionState state) {
            // Returns null, as the annotation allows, when there is no item to receive the value.
            if (state.elementModel().getItems().isEmpty()) {
              return null;
            }
            // Only index 0 is edited, which fits the one-overlay rule the click handlers keep.
            // replaceItem puts the new item back at the same position, so the list keeps its size.
            OverlayItem.Builder itemBuilder = state.elementModel().getItems().get(0).toBuilder();
            itemBuilder.setOpacity(value);
            OverlayItem item = itemBuilder.build();
            SessionState.Builder newState = state.toBuilder();
            newState.setElementModel(state.elementModel().replaceItem(0, item));
            return newState.build();
          }
        });
    // Gives the slider its starting position: the first item's opacity, or 0 when the model is
    // empty, which matches the minimum value.
    builder.setValueSupplier(
        (s) -> {
          if (s.elementModel().getItems().isEmpty()) {
            return 0f;
          }
          return s.elementModel().getItems().get(0).getOpacity();
        });
    return builder.build();
  }

  /**
   * Creates the click handler shared by every overlay node. The title is the node's display title
   * and is used only in the message. The handler keeps at most one overlay item in the model and
   * looks only at index 0.
   */
  public final FeatureItem.ItemClickedHandler createItemClickedHandler(Context context, String title) {
    return new FeatureItem.ItemClickedHandler() {
      @Override
      public SessionStateChange onItemClicked(String id, SessionState state, Resources resources) {
        // No overlay yet: the clicked id is added as the only item, and the new state is reported
        // with a caption naming the title.
        if (state.elementModel().getItems().isEmpty()) {
          SessionState.Builder builder = state.toBuilder();
          builder.setElementModel(state.elementModel().addOverlay(id));
          return SessionStateChange.ofStateAndMessage(
              builder.build(), context.getString(R.string.caption_element, title));
        } else if (id.equals(state.elementModel().getItems().get(0).getName())) {
          return SessionStateChange.empty();
        } else {
          SessionState.Builder builder = state.toBuilder();
          // A different overlay replaces the current one. removeItem(0) runs before addOverlay, so
          // for items [RMC01.jpg] a click on RMC02.jpg leaves only RMC02.jpg rather than two
          // items.
          builder.setElementModel(state.elementModel().removeItem(0).addOverlay(id));
          return SessionStateChange.ofStateAndMessage(
              builder.build(), context.getString(R.string.caption_element, title));
        }
      }
    };
  }

  /**
   * Builds the lens flare pack. The pack info set here on the shared builder applies to each of
   * the nine items built afterwards in this method. Each item's id is what the click handler adds
   * and what isOverlayFeature looks up, while the title is what the caption and slider show. The
   * two need not match; for example, id Overlays-LF03.jpg carries title LF01.
   */
  public final ImmutableList<FeatureNode> createLensFlarePackNodes(
      Context context, FeatureItem.Builder builder) {
    FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.lens_flare));
    packInfoBuilder.setColorRes(R.color.lens_flare_pack_color);
    builder.setPackInfo(packInfoBuilder.build());

    builder.setId("Overlays-LF03.jpg");
    builder.setTitle("LF01");
    // The pro flag comes from the stored configuration, so it depends on createFeatureNode having
    // run first.
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf01));
    // The slider and click handler are created after the title is set, because both read
    // builder.getTitle(). Moving setTitle below them would give each item the previous item's
    // title.
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    // Pack items have no children, hence null.
    FeatureNode lf01 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-LF06.jpg");
    builder.setTitle("LF02");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf02));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf02 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-LF08.jpg");
    builder.setTitle("LF03");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf03));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf03 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-LF11.jpg");
    builder.setTitle("LF04");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf04));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf04 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-LF13.jpg");
    builder.setTitle("LF05");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf05));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf05 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-LF14.jpg");
    builder.setTitle("LF06");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf06));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf06 = FeatureNode.create(builder.build(), null);

    // This id and the next two come from the ES series yet carry the lens flare titles LF07 to
    // LF09.
    builder.setId("Overlays-ES05.jpg");
    builder.setTitle("LF07");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf07));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf07 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-ES09.jpg");
    builder.setTitle("LF08");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf08));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf08 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-ES15.jpg");
    builder.setTitle("LF09");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_lf09));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode lf09 = FeatureNode.create(builder.build(), null);

    // The order of this list sets the order of the items within the pack.
    return ImmutableList.of(lf01, lf02, lf03, lf04, lf05, lf06, lf07, lf08, lf09);
  }

  /**
   * Builds the seven mood items with the mood pack info, using the same per-item steps as the lens
   * flare pack. Ids and titles again differ; for example, id Overlays-MD02.jpg has title MD01.
   */
  public final ImmutableList<FeatureNode> createMoodPackNodes(
      Context context, FeatureItem.Builder builder) {
    FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.mood));
    packInfoBuilder.setColorRes(R.color.mood_pack_color);
    builder.setPackInfo(packInfoBuilder.build());

    builder.setId("Overlays-MD02.jpg");
    builder.setTitle("MD01");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md01));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode md01 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-MD04.jpg");
    builder.setTitle("MD02");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md02));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode md02 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-MD05.jpg");
    builder.setTitle("MD03");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md03));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode md03 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-MD08.jpg");
    builder.setTitle("MD04");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md04));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode md04 = FeatureNode.create(builder.build(), null);

    // This mood item uses an ES-series id, Overlays-ES07.jpg, under title MD05.
    builder.setId("Overlays-ES07.jpg");
    builder.setTitle("MD05");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md05));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode md05 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-MD10.jpg");
    builder.setTitle("MD06");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md06));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode md06 = FeatureNode.create(builder.build(), null);

    builder.setId("Overlays-MD11.jpg");
    builder.setTitle("MD07");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_md07));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode md07 = FeatureNode.create(builder.build(), null);

    return ImmutableList.of(md01, md02, md03, md04, md05, md06, md07);
  }

  /**
   * Builds the first node, which removes any overlay. It uses a fresh builder and pack info that
   * has a colour but no label.
   */
  public final FeatureNode createNonePackNode(Context context) {
    FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setColorRes(R.color.none_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();

    FeatureItem.Builder builder = FeatureItem.builder();
    builder.setStyle(ToolbarItemStyle.PACK);
    builder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);
    // The selected child provider returns this same id for an empty model, so this node shows as
    // selected when no overlay is applied.
    builder.setId("element_none");
    builder.setTitle(context.getString(R.string.toolbar_item_none));
    builder.setPackInfo(packInfo);
    builder.setClickedHandler(
        new FeatureItem.ItemClickedHandler() {
          @Override
          public SessionStateChange onItemClicked(String id, SessionState state, Resources resources) {
            // Already empty: returns an empty change, so repeat taps produce no message and no new
            // state.
            if (!state.elementModel().hasItems()) {
              return SessionStateChange.empty();
            }
            SessionState.Builder builder = state.toBuilder();
            ElementModel.Builder elementModelBuilder = state.elementModel().toBuilder();
            // Like the long-press reset, this clears all items, not only index 0. The message
            // formats the element caption with the none title.
            elementModelBuilder.setItems(ImmutableList.of());
            builder.setElementModel(elementModelBuilder.build());
            SessionState newState = builder.build();
            return SessionStateChange.ofStateAndMessage(
                newState,
                context.getString(R.string.caption_element, context.getString(R.string.toolbar_item_none)));
          }
        });
    return FeatureNode.create(builder.build(), null);
  }

  /**
   * Builds the ten romance items, each given the romance pack info set first. Here the id and
   * title share a stem; for example, id RMC01.jpg has title RMC01.
   */
  public final ImmutableList<FeatureNode> createRomancePackNodes(
      Context context, FeatureItem.Builder builder) {
    FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.romance));
    packInfoBuilder.setColorRes(R.color.elements_romance_pack_color);
    builder.setPackInfo(packInfoBuilder.build());

    builder.setId("RMC01.jpg");
    builder.setTitle("RMC01");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc01));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc01 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC02.jpg");
    builder.setTitle("RMC02");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc02));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc02 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC03.jpg");
    builder.setTitle("RMC03");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc03));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc03 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC04.jpg");
    builder.setTitle("RMC04");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc04));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc04 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC05.jpg");
    builder.setTitle("RMC05");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc05));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc05 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC06.jpg");
    builder.setTitle("RMC06");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc06));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc06 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC07.jpg");
    builder.setTitle("RMC07");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc07));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc07 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC08.jpg");
    builder.setTitle("RMC08");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc08));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc08 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC09.jpg");
    builder.setTitle("RMC09");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc09));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc09 = FeatureNode.create(builder.build(), null);

    builder.setId("RMC10.jpg");
    builder.setTitle("RMC10");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_rmc10));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode rmc10 = FeatureNode.create(builder.build(), null);

    return ImmutableList.of(rmc01, rmc02, rmc03, rmc04, rmc05, rmc06, rmc07, rmc08, rmc09, rmc10);
  }

  /**
   * Builds the two weather items under the weather pack info, with the same per-item steps as the
   * other packs.
   */
  public final ImmutableList<FeatureNode> createWeatherPackNodes(
      Context context, FeatureItem.Builder builder) {
    FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.weather));
    packInfoBuilder.setColorRes(R.color.weather_pack_color);
    builder.setPackInfo(packInfoBuilder.build());

    builder.setId("Overlays-ES04.jpg");
    builder.setTitle("WE01");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_we01));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode we01 = FeatureNode.create(builder.build(), null);

    // This id ends in .png while every other overlay id here ends in .jpg. It is passed as given
    // to addOverlay and to the pro lookup.
    builder.setId("Overlays-ES11.png");
    builder.setTitle("WE02");
    builder.setPro(isOverlayFeature(builder.getId()));
    builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.element_tn_we02));
    builder.setSlider(createRotationSlider(builder.getTitle()));
    builder.setClickedHandler(createItemClickedHandler(context, builder.getTitle()));
    FeatureNode we02 = FeatureNode.create(builder.build(), null);

    return ImmutableList.of(we01, we02);
  }

  /**
   * Marks an item as pro when its overlay id, not its title, is in the configured set of overlay
   * feature ids. It reads the field that createFeatureNode sets.
   */
  public final boolean isOverlayFeature(@NonNull String overlayItemId) {
    return proFeaturesConfiguration.overlayFeatureIds().contains(overlayItemId);
  }
}
