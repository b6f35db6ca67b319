/*
 * Builds the filters branch of the editor's feature tree: a root "filters" item whose children are
 * a "none" item followed by eleven colour packs of filter items. Each filter item carries an
 * intensity slider and a click handler that write into the session's FiltersModel. The root
 * supplies a dirty-dot check, a long-press reset and the id of the child to highlight.
 * createFeatureNode must run first, because it stores the ProFeaturesConfiguration that
 * isFilterOwned reads while the pack methods build items. The pack methods share one
 * FeatureItem.Builder passed down from build_all_pack_nodes, so every item overwrites the same
 * fields before it is built.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Implements AppFeaturesTree.FeatureTree. The only state it keeps between calls is the
 * configuration field below, so an instance reflects whichever configuration createFeatureNode
 * last received.
 */
public class FiltersFeatureTree implements AppFeaturesTree.FeatureTree {

  /**
   * Written by createFeatureNode and read by isFilterOwned. It stays null until createFeatureNode
   * runs, so calling the pack builders on a fresh instance first would make isFilterOwned throw a
   * NullPointerException. Ownership flags are read from it once, at build time, so a later change
   * to the configuration does not reach items already built.
   */
  public ProFeaturesConfiguration proFeaturesConfiguration;

  /**
   * Assembles the root item and hangs the full pack list under it. The configuration is stored
   * before build_all_pack_nodes is called at the end, which is the order isFilterOwned depends on.
   * The context is captured by the long-press handler below and by every slider and click handler
   * the packs create. It is therefore used again whenever those callbacks run, not only during
   * this call.
   */
  @Override
  public FeatureNode createFeatureNode(Context context, ProFeaturesConfiguration proFeaturesConfig) {
    // Must precede the call at the end of this method, because every setOwned in the packs goes
    // through isFilterOwned, which reads this field.
    proFeaturesConfiguration = proFeaturesConfig;

    // A dedicated builder for the root. The children are built with other builders, so none of
    // these root settings carry over to them.
    FeatureItem.Builder builder = FeatureItem.builder();
    builder.setId("filters");
    // TAP_TO_ENTER applies to the root only. Every child gets SELECT_NO_DESELECT, set in
    // build_all_pack_nodes for the packs and in buildNoneItem for the none item.
    builder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
    builder.setToolbarItemStyle(ToolbarItemStyle.ICON);
    builder.setIconRes(R.drawable.ic_toolbar_icon_filters);
    // Resolved once, at build time, from the given context. A later locale change does not alter
    // this label until the tree is rebuilt.
    builder.setLabel(context.getString(R.string.toolbar_item_filters));

    // The dot follows FiltersModel.hasFilter alone. How hasFilter is decided lives in
    // FiltersModel, not here.
    builder.setDisplayDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
      @Override
      public boolean shouldDisplayDirtyDot(SessionState sessionState) {
        // Evaluated against whatever SessionState the caller passes, so the dot tracks the current
        // session rather than anything cached in this tree.
        return sessionState.filtersModel().hasFilter();
      }
    }
    );

    // Long-pressing the root resets the whole FiltersModel, not just the filter name. With no
    // filter active it returns Optional.empty(), so no step is produced. Otherwise it returns one
    // SessionStep whose state is the old session with a default FiltersModel, and whose label is
    // the reset caption.
    builder.setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
      @Nullable
      @Override
      public Optional<SessionStep> onItemLongClicked(String itemId, SessionState sessionState, Resources res) {
        // hasFilter is the gate. A session for which it reports false gets no step, even if other
        // FiltersModel fields differ from their defaults.
        if (!sessionState.filtersModel().hasFilter()) {
          return Optional.empty();
        }

       SessionState.Builder stateBuilder = sessionState.toBuilder();
        // A freshly built FiltersModel replaces the old one wholesale, so the filter name, the
        // intensity and any other field return to the builder's defaults. The rest of SessionState
        // is carried over by toBuilder.
        stateBuilder.setFiltersModel(FiltersModel.builder().build());
        SessionState resultStateAfterAction = stateBuilder.build();
        SessionStep.Builder sessionStepBuilder =
            SessionStep.builder();
        sessionStepBuilder.setState(resultStateAfterAction);
        // The step label comes from the context captured by createFeatureNode, not from the res
        // argument, which this handler does not read.
        sessionStepBuilder.setLabel(context.getString(R.string.caption_reset_filters));
        return Optional.of(sessionStepBuilder.build());
      }
    });

    // Tells the toolbar which child to highlight. Example: a session whose filter name is "VI2"
    // yields "VI2", the id of the second Vibrant item. A session with no filter name yields
    // "filters_none", the id given to the item from buildNoneItem, so that item shows as selected.
    builder.setSelectedChildProvider(new FeatureItem.SelectedChildProvider() {
      @Override
      public String getSelectedChildId(SessionState sessionState) {
        return sessionState.filtersModel().getFilterName().orElse("filters_none");
      }
    });

    // The root's children are the list from build_all_pack_nodes, whereas every pack item is
    // created with null in the children position.
    return FeatureNode.create(builder.build(), build_all_pack_nodes(context));
  }

  /**
   * Returns the root's children in a fixed order: the none item first, then eleven packs in the
   * order called below. Counting the pack methods' returns, that is 1 + 7 + 9 + 10 + 9 + 4 + 11 +
   * 8 + 7 + 9 + 8 + 8 = 91 nodes. Every filter id in this tree is distinct, and none equals
   * "filters_none".
   */
  public final ImmutableList<FeatureNode> build_all_pack_nodes(Context context) {
    // One builder is shared by all packs; every item overwrites its fields before being built.
    FeatureItem.Builder itemBuilder = FeatureItem.builder();
    // Set once here and never reset by the pack methods, so every pack item inherits the PACK
    // style and the SELECT_NO_DESELECT policy. A pack method that changed either would change it
    // for every pack built after it.
    itemBuilder.setToolbarItemStyle(ToolbarItemStyle.PACK);
    itemBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);

    // Mutable accumulator. Packs are appended in call order, and that order becomes the order of
    // the returned list.
    ArrayList<FeatureNode> allNodes = new ArrayList<>();

    // None item
    allNodes.add(buildNoneItem(context));

    // Fade pack
    allNodes.addAll(buildFadePack(context, itemBuilder));

    // Vibrant pack
    allNodes.addAll(buildVibrantPack(context, itemBuilder));

    // Tones pack
    allNodes.addAll(buildTonesPack(context, itemBuilder));

    // Portrait pack
    allNodes.addAll(buildPortraitPack(context, itemBuilder));

    // Urban pack
    allNodes.addAll(buildUrbanPack(context, itemBuilder));

    // Black and White pack
    allNodes.addAll(buildBlackAndWhitePack(context, itemBuilder));

    // Film pack
    allNodes.addAll(buildFilmPack(context, itemBuilder));

    // Bright pack
    allNodes.addAll(buildBrightPack(context, itemBuilder));

    // Neutral pack
    allNodes.addAll(buildNeutralPack(context, itemBuilder));

    // Cold pack
    allNodes.addAll(buildColdPack(context, itemBuilder));

    // Warm pack
    allNodes.addAll(buildWarmPack(context, itemBuilder));

    // Copies the accumulator into an ImmutableList, so later changes to allNodes cannot reach the
    // caller.
    return ImmutableList.copyOf(allNodes);
  }

  /**
   * Builds seven Fade items on the shared builder. Each item block sets all six per-item fields
   * (id, label, owned, pack info, slider, click handler) before build. Nothing from the previous
   * item or pack survives except the style and policy set in build_all_pack_nodes. Each item's
   * title resource is passed three times: for the label, for the slider caption and for the click
   * message.
   */
  public final ImmutableList<FeatureNode> buildFadePack(Context context, FeatureItem.Builder itemBuilder) {
    // One pack info, built once and reused for every item in this pack, groups the items under the
    // Fade label and color.
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.fade));
    packInfoBuilder.setColorRes(R.color.fade_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    // The id string is the key everything else uses: isFilterOwned looks it up, the click handler
    // stores it as the filter name, and getSelectedChildId returns it. Example: clicking this item
    // while another filter is active sets the filter name to "FA1", and the root then reports
    // "FA1" as its selected child.
    itemBuilder.setId("FA1");
    itemBuilder.setLabel(context.getString(R.string.filters_fd01_title));
    // getId() reads back the id just set, so the ownership check uses this item's id. Placing
    // setOwned above setId would check the previous item's id instead.
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    // Each item gets its own slider and click handler instance, bound to its own title resource,
    // so captions and messages name this filter.
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fd01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fd01_title));
    // Passes null for children, unlike the root, which receives the pack list.
    FeatureNode fa01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("FA2");
    itemBuilder.setLabel(context.getString(R.string.filters_fd02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fd02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fd02_title));
    FeatureNode fa02Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("FA3");
    itemBuilder.setLabel(context.getString(R.string.filters_fd03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fd03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fd03_title));
    FeatureNode fa03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FA4");
    itemBuilder.setLabel(context.getString(R.string.filters_fd04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fd04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fd04_title));
    FeatureNode fa04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FA5");
    itemBuilder.setLabel(context.getString(R.string.filters_fd05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fd05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fd05_title));
    FeatureNode fa05Node = FeatureNode.create(itemBuilder.build(), null);

    // From here the ids switch from short codes to names ending in ".jpg". These strings are still
    // only keys, matched verbatim by isFilterOwned and stored verbatim as the filter name, so
    // "FD06.jpg" and "FD06" would count as different filters.
    itemBuilder.setId("FD06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_fd06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fd06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fd06_title));
    FeatureNode fd06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FD07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_fd07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fd07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fd07_title));
    FeatureNode fd07Node = FeatureNode.create(itemBuilder.build(), null);

    // Items take their place within the pack in this list order.
    return ImmutableList.of(fa01Node, fa02Node, fa03Node, fa04Node, fa05Node, fd06Node, fd07Node);
  }

  /**
   * Builds the nine Vibrant items the same way as buildFadePack. The passed builder still holds
   * the last Fade item's fields until the first block here overwrites them.
   */
  public final ImmutableList<FeatureNode> buildVibrantPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.vibrant));
    packInfoBuilder.setColorRes(R.color.vibrant_pack_color);
    // Shared by all nine items in this pack.
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    // Worked case: if filterFeatureIds() contains "VI1", this item is built with owned true;
    // otherwise owned is false. The check happens now, once, not at click time.
    itemBuilder.setId("VI1");
    itemBuilder.setLabel(context.getString(R.string.filters_vb01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb01_title));
    FeatureNode vi01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("VI2");
    itemBuilder.setLabel(context.getString(R.string.filters_vb02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb02_title));
    FeatureNode vi02Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("VI3");
    itemBuilder.setLabel(context.getString(R.string.filters_vb03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb03_title));
    FeatureNode vi03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("VI4");
    itemBuilder.setLabel(context.getString(R.string.filters_vb04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb04_title));
    FeatureNode vi04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("VI5");
    itemBuilder.setLabel(context.getString(R.string.filters_vb05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb05_title));
    FeatureNode vi05Node = FeatureNode.create(itemBuilder.build(), null);

    // The ids VB06.jpg to VB09.jpg follow the same rule as in the Fade pack: they are matched
    // exactly, suffix included.
    itemBuilder.setId("VB06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_vb06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb06_title));
    FeatureNode vb06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("VB07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_vb07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb07_title));
    FeatureNode vb07Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("VB08.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_vb08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb08_title));
    FeatureNode vb08Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("VB09.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_vb09_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_vb09_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_vb09_title));
    FeatureNode vb09Node = FeatureNode.create(itemBuilder.build(), null);

    // Five short-coded nodes followed by four .jpg-keyed ones, in declaration order.
    return ImmutableList.of(vi01Node, vi02Node, vi03Node, vi04Node, vi05Node,
        vb06Node, vb07Node, vb08Node, vb09Node);
  }

  /**
   * Builds ten Tones items. Unlike the other packs, every id here is a descriptive name ending in
   * ".jpg" rather than a short code. Nothing in this class treats the two forms differently.
   */
  public final ImmutableList<FeatureNode> buildTonesPack(Context context, FeatureItem.Builder itemBuilder) {

    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.tones));
    packInfoBuilder.setColorRes(R.color.tones_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();

    // Ownership for this item depends on the configuration listing exactly "earth.jpg".
    itemBuilder.setId("earth.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn01_title));
    FeatureNode tn01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("elemental.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn02_title));
    FeatureNode tn02Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("k1Brandon.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn03_title));
    FeatureNode tn03Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("k1Landscape.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn04_title));
    FeatureNode tn04Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("k1OrangeAndTeal.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn05_title));
    FeatureNode tn05Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("k1Portrait.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn06_title));
    FeatureNode tn06Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("k1Sunset.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn07_title));
    FeatureNode tn07Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("pastelLut1.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn08_title));
    FeatureNode tn08Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("redCrush.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn09_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn09_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn09_title));
    FeatureNode tn09Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("tony.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_tn10_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_tn10_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_tn10_title));
    FeatureNode tn10Node = FeatureNode.create(itemBuilder.build(), null);


    // Ten nodes, the largest pack after Black and White's eleven.
    return ImmutableList.of(tn01Node, tn02Node, tn03Node, tn04Node, tn05Node,
        tn06Node, tn07Node, tn08Node, tn09Node, tn10Node);
  }

  /**
   * Builds nine Portrait items: five short-coded ids, then four ending in ".jpg". The pack info
   * uses the portrait string and color and is shared by all nine.
   */
  public final ImmutableList<FeatureNode> buildPortraitPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.portrait));
    packInfoBuilder.setColorRes(R.color.portrait_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    // The title resource here is filters_pr01_title while the id is "PO1". Labels and ids are set
    // independently, so renaming one does not change the other.
    itemBuilder.setId("PO1");
    itemBuilder.setLabel(context.getString(R.string.filters_pr01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr01_title));
    FeatureNode po01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("PO2");
    itemBuilder.setLabel(context.getString(R.string.filters_pr02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr02_title));
    FeatureNode po02Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("PO3");
    itemBuilder.setLabel(context.getString(R.string.filters_pr03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr03_title));
    FeatureNode po03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("PO4");
    itemBuilder.setLabel(context.getString(R.string.filters_pr04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr04_title));
    FeatureNode po04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("PO5");
    itemBuilder.setLabel(context.getString(R.string.filters_pr05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr05_title));
    FeatureNode po05Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("PR06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_pr06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr06_title));
    FeatureNode pr06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("PR07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_pr07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr07_title));
    FeatureNode pr07Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("PR08.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_pr08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr08_title));
    FeatureNode pr08Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("PR09.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_pr09_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_pr09_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_pr09_title));
    FeatureNode pr09Node = FeatureNode.create(itemBuilder.build(), null);

    // Returned in declaration order, nine nodes.
    return ImmutableList.of(po01Node, po02Node, po03Node, po04Node, po05Node,
        pr06Node, pr07Node, pr08Node, pr09Node);
  }

  /**
   * Builds the smallest pack, four Urban items, all with short-coded ids.
   */
  public final ImmutableList<FeatureNode> buildUrbanPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.urban));
    packInfoBuilder.setColorRes(R.color.urban_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    // As in every pack, the slider and click handler left on the shared builder by the last
    // Portrait item are replaced here before build.
    itemBuilder.setId("UR1");
    itemBuilder.setLabel(context.getString(R.string.filters_ur01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_ur01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_ur01_title));
    FeatureNode ur01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("UR2");
    itemBuilder.setLabel(context.getString(R.string.filters_ur02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_ur02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_ur02_title));
    FeatureNode ur02Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("UR3");
    itemBuilder.setLabel(context.getString(R.string.filters_ur03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_ur03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_ur03_title));
    FeatureNode ur03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("UR4");
    itemBuilder.setLabel(context.getString(R.string.filters_ur04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_ur04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_ur04_title));
    FeatureNode ur04Node = FeatureNode.create(itemBuilder.build(), null);

    // Four nodes.
    return ImmutableList.of(ur01Node, ur02Node, ur03Node, ur04Node);
  }

  /**
   * Builds eleven Black and White items, the largest pack. The ids are BW1, BW2, BW3, BW5 and BW6,
   * then BW06.jpg to BW11.jpg. Because ids are matched verbatim, "BW6" and "BW06.jpg" are separate
   * filters with separate ownership entries.
   */
  public final ImmutableList<FeatureNode> buildBlackAndWhitePack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.black_and_white));
    packInfoBuilder.setColorRes(R.color.bw_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    itemBuilder.setId("BW1");
    itemBuilder.setLabel(context.getString(R.string.filters_bw01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw01_title));
    FeatureNode bw01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("BW2");
    itemBuilder.setLabel(context.getString(R.string.filters_bw02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw02_title));
    FeatureNode bw02Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW3");
    itemBuilder.setLabel(context.getString(R.string.filters_bw03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw03_title));
    FeatureNode bw03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW5");
    itemBuilder.setLabel(context.getString(R.string.filters_bw04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw04_title));
    FeatureNode bw04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW6");
    itemBuilder.setLabel(context.getString(R.string.filters_bw05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw05_title));
    FeatureNode bw05Node = FeatureNode.create(itemBuilder.build(), null);

    // BW06.jpg is distinct from the BW6 id just above, because isFilterOwned and the click handler
    // compare whole strings.
    itemBuilder.setId("BW06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_bw06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw06_title));
    FeatureNode bw06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_bw07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw07_title));
    FeatureNode bw07Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW08.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_bw08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw08_title));
    FeatureNode bw08Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW09.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_bw09_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw09_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw09_title));
    FeatureNode bw09Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW10.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_bw10_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw10_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw10_title));
    FeatureNode bw10Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BW11.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_bw11_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_bw11_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_bw11_title));
    FeatureNode bw11Node = FeatureNode.create(itemBuilder.build(), null);

    // Eleven nodes, in declaration order.
    return ImmutableList.of(bw01Node, bw02Node, bw03Node, bw04Node, bw05Node, bw06Node,
        bw07Node, bw08Node, bw09Node, bw10Node, bw11Node);
  }

  /**
   * Builds eight Film items. The short-coded ids are declared in the order FI1, FI3, FI4, FI6,
   * FI5, and the returned list keeps that order. Position in the pack therefore follows
   * declaration, not the digits in the id.
   */
  public final ImmutableList<FeatureNode> buildFilmPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.film));
    packInfoBuilder.setColorRes(R.color.film_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    itemBuilder.setId("FI1");
    itemBuilder.setLabel(context.getString(R.string.filters_fl01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl01_title));
    FeatureNode fi01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("FI3");
    itemBuilder.setLabel(context.getString(R.string.filters_fl02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl02_title));
    FeatureNode fi03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FI4");
    itemBuilder.setLabel(context.getString(R.string.filters_fl03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl03_title));
    FeatureNode fi04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FI6");
    itemBuilder.setLabel(context.getString(R.string.filters_fl04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl04_title));
    FeatureNode fi06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FI5");
    itemBuilder.setLabel(context.getString(R.string.filters_fl05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl05_title));
    FeatureNode fi05Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FL06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_fl06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl06_title));
    FeatureNode fl06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FL07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_fl07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl07_title));
    FeatureNode fl07Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("FL08.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_fl08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_fl08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_fl08_title));
    FeatureNode fl08Node = FeatureNode.create(itemBuilder.build(), null);

    // fi06Node precedes fi05Node in this list, matching the declaration order above.
    return ImmutableList.of(fi01Node, fi03Node, fi04Node, fi06Node, fi05Node, fl06Node, fl07Node, fl08Node);
  }

  /**
   * Builds seven Bright items: five short-coded ids, then two ending in ".jpg".
   */
  public final ImmutableList<FeatureNode> buildBrightPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.bright));
    packInfoBuilder.setColorRes(R.color.bright_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    // Owned status comes from isFilterOwned("BR1") at build time.
    itemBuilder.setId("BR1");
    itemBuilder.setLabel(context.getString(R.string.filters_br01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_br01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_br01_title));
    FeatureNode br01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("BR2");
    itemBuilder.setLabel(context.getString(R.string.filters_br02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_br02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_br02_title));
    FeatureNode br02Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BR3");
    itemBuilder.setLabel(context.getString(R.string.filters_br03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_br03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_br03_title));
    FeatureNode br03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BR4");
    itemBuilder.setLabel(context.getString(R.string.filters_br04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_br04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_br04_title));
    FeatureNode br04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BR5");
    itemBuilder.setLabel(context.getString(R.string.filters_br05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_br05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_br05_title));
    FeatureNode br05Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BR06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_br06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_br06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_br06_title));
    FeatureNode br06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("BR07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_br07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_br07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_br07_title));
    FeatureNode br07Node = FeatureNode.create(itemBuilder.build(), null);


    // Seven nodes.
    return ImmutableList.of(br01Node, br02Node, br03Node, br04Node, br05Node, br06Node, br07Node);
  }

  /**
   * Builds nine Neutral items. The short ids use the NE prefix, while the .jpg ids and every title
   * resource use NT. Nothing here relates the two beyond placing both in the same pack.
   */
  public final ImmutableList<FeatureNode> buildNeutralPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.neutral));
    packInfoBuilder.setColorRes(R.color.neutral_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    itemBuilder.setId("NE1");
    itemBuilder.setLabel(context.getString(R.string.filters_nt01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt01_title));
    FeatureNode ne01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("NE2");
    itemBuilder.setLabel(context.getString(R.string.filters_nt02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt02_title));
    FeatureNode ne02Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("NE3");
    itemBuilder.setLabel(context.getString(R.string.filters_nt03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt03_title));
    FeatureNode ne03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("NE4");
    itemBuilder.setLabel(context.getString(R.string.filters_nt04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt04_title));
    FeatureNode ne04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("NE5");
    itemBuilder.setLabel(context.getString(R.string.filters_nt05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt05_title));
    FeatureNode ne05Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("NT06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_nt06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt06_title));
    FeatureNode nt06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("NT07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_nt07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt07_title));
    FeatureNode nt07Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("NT08.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_nt08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt08_title));
    FeatureNode nt08Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("NT09.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_nt09_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_nt09_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_nt09_title));
    FeatureNode nt09Node = FeatureNode.create(itemBuilder.build(), null);

    // Nine nodes: NE1 to NE5, then NT06.jpg to NT09.jpg.
    return ImmutableList.of(ne01Node, ne02Node, ne03Node, ne04Node, ne05Node,
        nt06Node, nt07Node, nt08Node, nt09Node);
  }

  /**
   * Builds eight Cold items: four short-coded ids, then four .jpg ids starting at CO05.jpg.
   */
  public final ImmutableList<FeatureNode> buildColdPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.cold));
    packInfoBuilder.setColorRes(R.color.cold_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    itemBuilder.setId("CO1");
    itemBuilder.setLabel(context.getString(R.string.filters_co01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co01_title));
    FeatureNode co01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("CO2");
    itemBuilder.setLabel(context.getString(R.string.filters_co02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co02_title));
    FeatureNode co02Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("CO3");
    itemBuilder.setLabel(context.getString(R.string.filters_co03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co03_title));
    FeatureNode co03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("CO4");
    itemBuilder.setLabel(context.getString(R.string.filters_co04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co04_title));
    FeatureNode co04Node = FeatureNode.create(itemBuilder.build(), null);

    // The .jpg ids in this pack begin at CO05.jpg, directly after the four short codes. Each id
    // still stands alone as a key.
    itemBuilder.setId("CO05.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_co05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co05_title));
    FeatureNode co05Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("CO06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_co06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co06_title));
    FeatureNode co06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("CO07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_co07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co07_title));
    FeatureNode co07Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("CO08.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_co08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_co08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_co08_title));
    FeatureNode co08Node = FeatureNode.create(itemBuilder.build(), null);

    // Eight nodes.
    return ImmutableList.of(co01Node, co02Node, co03Node, co04Node, co05Node,
        co06Node, co07Node, co08Node);
  }

  /**
   * Builds the last pack, eight Warm items: WA1 to WA4, then WM05.jpg to WM08.jpg. After this call
   * the shared builder still holds the WM08.jpg item's fields, but build_all_pack_nodes does not
   * use it again.
   */
  public final ImmutableList<FeatureNode> buildWarmPack(Context context, FeatureItem.Builder itemBuilder) {
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setLabel(context.getString(R.string.warm));
    packInfoBuilder.setColorRes(R.color.warm_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();


    // As far as this class is concerned, the WA prefix on the short ids and the WM prefix on the
    // .jpg ids and titles are unrelated strings.
    itemBuilder.setId("WA1");
    itemBuilder.setLabel(context.getString(R.string.filters_wm01_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm01_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm01_title));
    FeatureNode wa01Node = FeatureNode.create(itemBuilder.build(), null);


    itemBuilder.setId("WA2");
    itemBuilder.setLabel(context.getString(R.string.filters_wm02_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm02_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm02_title));
    FeatureNode wa02Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("WA3");
    itemBuilder.setLabel(context.getString(R.string.filters_wm03_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm03_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm03_title));
    FeatureNode wa03Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("WA4");
    itemBuilder.setLabel(context.getString(R.string.filters_wm04_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm04_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm04_title));
    FeatureNode wa04Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("WM05.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_wm05_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm05_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm05_title));
    FeatureNode wm05Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("WM06.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_wm06_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm06_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm06_title));
    FeatureNode wm06Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("WM07.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_wm07_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm07_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm07_title));
    FeatureNode wm07Node = FeatureNode.create(itemBuilder.build(), null);

    itemBuilder.setId("WM08.jpg");
    itemBuilder.setLabel(context.getString(R.string.filters_wm08_title));
    itemBuilder.setOwned(isFilterOwned(itemBuilder.getId()));
    itemBuilder.setPackInfo(packInfo);
    itemBuilder.setSlider(createIntensitySlider(context, R.string.filters_wm08_title));
    itemBuilder.setItemClickedHandler(createItemClickHandler(context, R.string.filters_wm08_title));
    FeatureNode wm08Node = FeatureNode.create(itemBuilder.build(), null);

    // Eight nodes, completing the 91-node list.
    return ImmutableList.of(wa01Node, wa02Node, wa03Node, wa04Node, wm05Node, wm06Node,
        wm07Node, wm08Node);
  }

  /**
   * Makes one slider per filter item. Its range is 0.0 to 1.0, its value is read from and written
   * to the FiltersModel intensity, and its caption combines this filter's title with that
   * intensity. Intensity lives in the single FiltersModel rather than per filter, so every item's
   * slider reads and writes the same value.
   */
  public final FeatureItem.FeatureItemSlider createIntensitySlider(Context context,
                                                              @StringRes int filterNameRes) {
    FeatureItem.FeatureItemSlider.Builder sliderBuilder = FeatureItem.FeatureItemSlider.builder();

    // The bounds are given to the slider. updateValue below stores newValue as received, without
    // clamping, so keeping it within 0 to 1 depends on the slider respecting these bounds.
    sliderBuilder.setMinValue(0.0f);
    sliderBuilder.setMaxValue(1.0f);

    sliderBuilder.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
      // Builds the caption as the filter title followed by ": " and the percent value. Example: if
      // the title resolves to T and toPercent returns 40, the caption is "T: 40". %1$d needs
      // toPercent to return an integral type, because String.format throws
      // IllegalFormatConversionException for a floating-point argument.
      @Override
      public String getCaption(SessionState sessionState) {
        return String.format(context.getString(filterNameRes) + ": %1$d",
            AppFeaturesTree.toPercent(sessionState.filtersModel().getIntensity()));
      }

      // Returns a new SessionState whose FiltersModel differs from the old one only in intensity.
      // The filter name and other fields are kept through toBuilder, unlike the click handler,
      // which starts FiltersModel from scratch.
      @Nullable
      @Override
      public SessionState updateValue(float newValue, SessionState sessionState) {
        SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
        FiltersModel.Builder featureBuilder = sessionState.filtersModel().toBuilder();
        featureBuilder.setIntensity(newValue);
        sessionStateBuilder.setFiltersModel(featureBuilder.build());
        return sessionStateBuilder.build();
      }
    });

    // The slider's position is read straight from the session, so any state change that alters
    // intensity moves it, with no copy kept in this tree.
    sliderBuilder.setValueProvider((sessionState -> sessionState.filtersModel().getIntensity()));

    return sliderBuilder.build();
  }

  /**
   * Makes the click handler for one filter item. The handler stores the clicked id it receives
   * rather than an id bound at build time, while its message uses the title resource bound here.
   */
  public final FeatureItem.ItemClickedHandler createItemClickHandler(Context context,
                                                                @StringRes int filterNameRes) {
    return new FeatureItem.ItemClickedHandler() {
      @Override
      public SessionStateChange onItemClicked(String selectedItemId, SessionState sessionState, Resources res) {
        // Re-clicking the active filter yields SessionStateChange.empty(). With no filter set,
        // orElse(null) gives null and equals(null) is false, so the switch proceeds.
        // selectedItemId must not be null, since equals is called on it.
        if (selectedItemId.equals(sessionState.filtersModel().getFilterName().orElse(null))) {
          return SessionStateChange.empty();
        }
        SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
        // A fresh FiltersModel.builder() is used rather than toBuilder, so choosing a filter
        // resets intensity and every other FiltersModel field to the builder defaults. Only the
        // filter name carries the new choice.
        FiltersModel.Builder featureBuilder = FiltersModel.builder();
        featureBuilder.setFilterName(Optional.of(selectedItemId));
        sessionStateBuilder.setFiltersModel(featureBuilder.build());
        SessionState newSessionState = sessionStateBuilder.build();
        String filterName = context.getString(filterNameRes);

        // The message fills caption_filters with the resolved title as its format argument.
        // Example: clicking the "VI3" item while "VI2" is active sets the filter name to "VI3" and
        // formats caption_filters with the vb03 title text.
        return SessionStateChange.ofStateAndMessage(newSessionState,
            context.getString(R.string.caption_filters, filterName));
      }
    };
  }

  /**
   * Builds the leading item that clears the filter. It uses its own FeatureItem.Builder rather
   * than the shared one, sets the same PACK style and SELECT_NO_DESELECT policy directly, and gets
   * no slider. Its id, "filters_none", is the fallback that getSelectedChildId returns when no
   * filter name is set.
   */
  public final FeatureNode buildNoneItem(Context context) {
    // This pack info has a color but no label, unlike the eleven filter packs.
    FeatureItemsPackInfo.Builder packInfoBuilder =  FeatureItemsPackInfo.newBuilder();
    packInfoBuilder.setColorRes(R.color.none_pack_color);
    FeatureItemsPackInfo packInfo = packInfoBuilder.build();

    FeatureItem.Builder itemBuilder = FeatureItem.builder();
    itemBuilder.setToolbarItemStyle(ToolbarItemStyle.PACK);
    itemBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);
    itemBuilder.setId("filters_none");
    itemBuilder.setLabel(context.getString(R.string.toolbar_item_none));
    // Owned is fixed at false without calling isFilterOwned, so this item does not depend on the
    // configuration.
    itemBuilder.setOwned(false);
    itemBuilder.setPackInfo(packInfo);

    itemBuilder.setItemClickedHandler(new FeatureItem.ItemClickedHandler() {
      @Override
      public SessionStateChange onItemClicked(String s, SessionState sessionState, Resources res) {
        // The clicked id parameter is ignored. With no filter name present the click returns an
        // empty change; otherwise it clears the filter name.
        if (!sessionState.filtersModel().getFilterName().isPresent()) {
          return SessionStateChange.empty();
        }

        SessionState.Builder sessionStateBuilder = sessionState.toBuilder();
        // Like the filter click handler, this starts from a new FiltersModel, so intensity and
        // other fields revert to defaults. It differs from the root's long-press reset in two
        // ways: it sets an empty filter name explicitly, and it returns a SessionStateChange with
        // a message instead of a labelled SessionStep.
        FiltersModel.Builder filterBuilder = FiltersModel.builder();
        filterBuilder.setFilterName(Optional.empty());
        sessionStateBuilder.setFiltersModel(filterBuilder.build());
        SessionState newSessionState = sessionStateBuilder.build();

        // The message reuses caption_filters with the none label, so it reads like any other
        // filter switch.
        String filterName = context.getString(R.string.toolbar_item_none);
        return SessionStateChange.ofStateAndMessage(newSessionState,
            context.getString(R.string.caption_filters, filterName));
      }
    });

    // Returned with null children, like the filter items.
    return FeatureNode.create(itemBuilder.build(), null);
  }

  /**
   * Tests whether the id is in the configuration's filterFeatureIds(). It reads the field set by
   * createFeatureNode, so it only works after that call. The id is compared as given, so
   * "CO05.jpg" and "CO05" are different entries. Example: if filterFeatureIds() holds only "UR2",
   * the UR2 item is built owned and UR1, UR3 and UR4 are not.
   */
  public final boolean isFilterOwned(@NonNull String id) {
    return proFeaturesConfiguration.filterFeatureIds().contains(id);
  }
}
