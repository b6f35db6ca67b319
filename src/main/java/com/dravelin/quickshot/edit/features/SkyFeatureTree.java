/*
 * Builds the toolbar tree for sky editing: a root "sky" item whose children are a "none" item
 * followed by seventy-five sky items in fifteen packs of five, and each sky item has its own list
 * of adjustment items. Every handler is a closure that takes an immutable SessionState, copies it
 * through toBuilder, changes only the sky model and returns a new state, a SessionStateChange or a
 * SessionStep. createFeatureNode must run first, because it stores the ProFeaturesConfiguration in
 * a field that isSkyUnlocked reads while the pack methods build their items. All pack methods
 * write into one shared FeatureItem.Builder, so the order of setter calls within each item
 * matters.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * Implements the feature tree contract through createFeatureNode. Every other public method is a
 * helper that createFeatureNode reaches through createPackNodes. The only instance state is the
 * proFeaturesConfiguration field, which each createFeatureNode call overwrites.
 */
public class SkyFeatureTree implements AppFeaturesTree.FeatureTree
{   // Create node tree for sky pack.
    @Override
    public FeatureNode createFeatureNode(Context context, ProFeaturesConfiguration config)
    {
        // This is stored before createPackNodes runs below, because every sky item's isSkyUnlocked
        // call reads the field. Calling createPackNodes or isSkyUnlocked on a fresh instance
        // before this line would dereference null and throw NullPointerException. Each later call
        // replaces the stored configuration, and the items built in that call use the new one.
        proFeaturesConfiguration = config;
        FeatureItem.Builder builder = FeatureItem.newBuilder();
        builder.setId("sky");
        // The root uses TAP_TO_ENTER. Sky items use SELECT_AND_TAP_TO_ENTER from createPackNodes
        // and the none item uses SELECT_NO_DESELECT, so the three levels of policy are set in
        // three separate places.
        builder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
        builder.setStyle(ToolbarItemStyle.ICON);
        builder.setIconRes(R.drawable.ic_toolbar_icon_sky);
        builder.setTitle(context.getString(R.string.toolbar_item_sky));
        // The selected child is worked out from the state passed in each time, not kept in this
        // tree. After an undo or any other state change, the selection therefore follows whatever
        // sky model the state holds.
        builder.setSelectedChildProvider(new FeatureItem.SelectedChildProvider()
        {
            @Nullable
            @Override
            public String getSelectedChildId(SessionState state)
            {
                // When the model has no name, the fallback "sky_none" is exactly the id that
                // createNoneNode gives its item. Clearing the name through that item, or by any
                // other route, therefore points at the none child. A named model returns its
                // stored name unchanged, which is the value that createSkyClickHandler passed to
                // createForSky.
                return state.skyModel().getName().orElse("sky_none");
            }
        });
        // Long-pressing the root resets the sky as a whole. The result is a SessionStep that
        // carries a label rather than a plain state change, and it is empty when there is nothing
        // to reset.
        builder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            public Optional<SessionStep> onItemLongClicked(String feature, SessionState state, Resources resources)
            {
                // With no sky applied the Optional is empty, so a press that would change nothing
                // produces no step at all.
                if (!state.skyModel().hasSky()) {
                    return Optional.empty();
                }

                SessionState.Builder sessionBuilder = state.toBuilder();
                // The new model starts from builderWithBrushStrokes and copies only the old brush
                // strokes. Name, seed and every slider value of the old model are not copied, so
                // they take whatever that builder starts with. This differs from the none item,
                // which keeps everything except the name.
                SkyModel skyModel = SkyModel.builderWithBrushStrokes(state.skyModel().getBrushStrokes()).build();
                sessionBuilder.setSkyModel(skyModel);
                SessionState newState = sessionBuilder.build();
                SessionStep.Builder stepBuilder = SessionStep.builder();
                stepBuilder.setState(newState);
                // The caption_reset_sky string becomes the step's label. The context used here is
                // the createFeatureNode argument, captured by this anonymous class for as long as
                // the item lives.
                stepBuilder.setLabel(context.getString(R.string.caption_reset_sky));
                return Optional.of(stepBuilder.build());
            }
        });
        // The dirty dot follows hasSky, the same test the long-press handler above uses. The root
        // therefore shows the dot exactly when a long press on it would produce a reset step.
        builder.setDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider()
        {
            @Override
            public boolean shouldDisplayDirtyDot(SessionState state)
            {
                return state.skyModel().hasSky();
            }
        });

        // The root's children are the flat list from createPackNodes. Packs exist only through the
        // packInfo each item carries, not as extra levels of the tree.
        return FeatureNode.create(builder.build(), createPackNodes(context));
    }

    /**
     * Assembles the root's children in a fixed order. Index 0 is the none item, then the packs
     * follow in blocks of five: Romance fills indexes 1 to 5, Haze 11 to 15 and Christmas 71 to
     * 75, for 76 nodes in total. The returned list keeps this insertion order, which does not
     * follow the order in which the pack methods are declared in the class.
     */
    public final ImmutableList<FeatureNode> createPackNodes(Context context)
    {
        // This one builder is handed to every pack method in turn. Icon, style and activation
        // policy are set only here, so all 75 sky items share them. Every other field is
        // overwritten per item, and a field that some item did not set would keep the previous
        // item's value.
        FeatureItem.Builder builder = FeatureItem.newBuilder();
        builder.setIconRes(R.drawable.ic_more_24_24);
        builder.setStyle(ToolbarItemStyle.PACK);
        builder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_TAP_TO_ENTER);

        List<FeatureNode> items = new ArrayList<>();
        // createNoneNode uses a builder of its own, so its policy, locked flag and handler never
        // enter the shared builder that the packs below rely on.
        items.add(createNoneNode(context));
        // Each pack call first replaces the builder's packInfo and then builds five items. The
        // call order here is also the display order of the packs in the returned list.
        items.addAll(createRomancePackNodes(context, builder));
        items.addAll(createVioletPackNodes(context, builder));
        items.addAll(createHazePackNodes(context, builder));
        items.addAll(createBlueSkyPackNodes(context, builder));
        items.addAll(createSunnyPackNodes(context, builder));
        items.addAll(createFantasyPackNodes(context, builder));
        items.addAll(createSunrisePackNodes(context, builder));
        items.addAll(createSunsetPackNodes(context, builder));
        items.addAll(createRainbowPackNodes(context, builder));
        items.addAll(createStormPackNodes(context, builder));
        items.addAll(createNightPackNodes(context, builder));
        items.addAll(createCelestialPackNodes(context, builder));
        items.addAll(createAblazePackNodes(context, builder));
        items.addAll(createSpookyPackNodes(context, builder));
        items.addAll(createChristmasPackNodes(context, builder));

        // copyOf turns the mutable working list into an immutable one. Guava's ImmutableList
        // rejects null elements, so every create call above must return a non-null node.
        return ImmutableList.copyOf(items);
    }

    /**
     * Builds the five Romance items, ids "RMN01.jpg" to "RMN05.jpg", which sit at indexes 1 to 5
     * of the root's children. Like every pack method, it mutates the caller's builder and leaves
     * it holding RMN05's values on return. The five blocks below follow the same fixed order of
     * steps.
     */
    public final ImmutableList<FeatureNode> createRomancePackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.romance));
        packInfoBuilder.setColorRes(R.color.romance_pack_color);
        // The packInfo is set once per pack and reused by all five items built after it. This
        // shared label and color are what mark the items as one group.
        builder.setPackInfo(packInfoBuilder.build());

        // The id must be set first, because isSkyUnlocked and createSkyAdjustmentNodes read it
        // back through builder.getId(). If setId moved lower, the lock flag and children of this
        // item would be keyed on the previous value of the builder's id.
        builder.setId("RMN01.jpg");
        // The title, not the id, is what createShiftSlider puts in the slider caption and what
        // createSkyClickHandler puts in the caption_sky message. It is read back through getTitle,
        // so it too must be set before those two calls.
        builder.setTitle("RMN01");
        // UriUtils.getResourceUri turns the drawable resource into a Uri for the thumbnail. Each
        // item names its own sky_tn drawable, here sky_tn_rmn01.
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rmn01));
        // isSkyUnlocked returns whether this id is listed in the stored configuration's
        // skyFeatureIds. That boolean is computed here, once, while the tree is built.
        builder.setLocked(isSkyUnlocked(builder.getId()));
        // A new slider is built for each item because its caption closure captures this item's
        // title. One slider shared across items would show a single fixed name on all of them.
        builder.setSlider(createShiftSlider(builder.getTitle()));
        // The click handler is likewise built per item, so its message names the item that was
        // tapped.
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        // build() is called only after every per-item field is set. The children come from
        // createSkyAdjustmentNodes for the same id, giving six or seven adjustment nodes depending
        // on whether the id is in SkyModel.featuredSkyNames.
        FeatureNode rmn01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RMN02.jpg");
        builder.setTitle("RMN02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rmn02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rmn02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RMN03.jpg");
        builder.setTitle("RMN03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rmn03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rmn03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RMN04.jpg");
        builder.setTitle("RMN04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rmn04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rmn04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RMN05.jpg");
        builder.setTitle("RMN05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rmn05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rmn05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // ImmutableList.of fixes the pack's order as RMN01 to RMN05. createPackNodes appends the
        // list with addAll, which keeps that order.
        return ImmutableList.of(rmn01Node, rmn02Node, rmn03Node, rmn04Node, rmn05Node);
    }

    /**
     * Builds the Ablaze pack, ids "ABL01.jpg" to "ABL05.jpg". It is the thirteenth of the fifteen
     * pack calls, so its items sit at indexes 61 to 65, just after Celestial.
     */
    public final ImmutableList<FeatureNode> createAblazePackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.ablaze));
        packInfoBuilder.setColorRes(R.color.ablaze_pack_color);
        // Celestial runs immediately before this method on the same builder, so without this call
        // the Ablaze items would carry Celestial's label and color.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("ABL01.jpg");
        builder.setTitle("ABL01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_abl01));
        // The locked value is decided here from the configuration stored at build time. A new
        // configuration only reaches these items through the next createFeatureNode call, which
        // rebuilds the whole tree.
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode abl01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("ABL02.jpg");
        builder.setTitle("ABL02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_abl02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode abl02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("ABL03.jpg");
        builder.setTitle("ABL03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_abl03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode abl03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("ABL04.jpg");
        builder.setTitle("ABL04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_abl04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode abl04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("ABL05.jpg");
        builder.setTitle("ABL05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_abl05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode abl05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // The five nodes are returned in id order, ABL01 first. Their children lists were built
        // independently, one createSkyAdjustmentNodes call each.
        return ImmutableList.of(abl01Node, abl02Node, abl03Node, abl04Node, abl05Node);
    }

    /**
     * Builds the Blue Sky pack, ids "BSY01.jpg" to "BSY05.jpg". It is the fourth pack call, so its
     * items take indexes 16 to 20, right after Haze.
     */
    public final ImmutableList<FeatureNode> createBlueSkyPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.blue_sky));
        packInfoBuilder.setColorRes(R.color.blue_sky_pack_color);
        // This replaces Haze's packInfo on the shared builder before any Blue Sky item is built.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("BSY01.jpg");
        builder.setTitle("BSY01");
        // Thumbnail resource names follow the id prefix in lower case, such as sky_tn_bsy01 for
        // "BSY01.jpg". Adding an item therefore takes a new id, a matching drawable and a new
        // block here.
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_bsy01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        // Each node gets its own children from a separate createSkyAdjustmentNodes call, so the
        // adjustment closures capture this item's id. Long-pressing BSY01's feather item, for
        // example, resets feather to the value from createForSky("BSY01.jpg").
        FeatureNode bsy01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("BSY02.jpg");
        builder.setTitle("BSY02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_bsy02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode bsy02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("BSY03.jpg");
        builder.setTitle("BSY03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_bsy03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode bsy03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("BSY04.jpg");
        builder.setTitle("BSY04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_bsy04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode bsy04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("BSY05.jpg");
        builder.setTitle("BSY05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_bsy05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode bsy05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // The method returns exactly five nodes. createPackNodes makes no check on pack size, so
        // adding a sixth node here would move every later pack's indexes up by one.
        return ImmutableList.of(bsy01Node, bsy02Node, bsy03Node, bsy04Node, bsy05Node);
    }

    /**
     * Builds the Christmas pack, ids "XMS01.jpg" to "XMS05.jpg". It is the last pack call, so its
     * items take indexes 71 to 75. On return the shared builder still holds XMS05's fields, but
     * createPackNodes makes no further use of it.
     */
    public final ImmutableList<FeatureNode> createChristmasPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.christmas));
        packInfoBuilder.setColorRes(R.color.christmas_pack_color);
        // The Christmas label and color replace Spooky's, which was the previous pack call on this
        // builder.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("XMS01.jpg");
        builder.setTitle("XMS01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_xms01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        // Tapping an XMS item builds a fresh model with createForSky, whose argument is the
        // feature passed to the handler. The message uses the title, for example "XMS01".
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode xms01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("XMS02.jpg");
        builder.setTitle("XMS02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_xms02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode xms02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("XMS03.jpg");
        builder.setTitle("XMS03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_xms03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode xms03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("XMS04.jpg");
        builder.setTitle("XMS04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_xms04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode xms04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("XMS05.jpg");
        builder.setTitle("XMS05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_xms05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode xms05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // As in the other packs, the list order here is the order in which the five items appear
        // within the Christmas block.
        return ImmutableList.of(xms01Node, xms02Node, xms03Node, xms04Node, xms05Node);
    }

    /**
     * Builds the Sunny pack, ids "SUN01.jpg" to "SUN05.jpg". It is the fifth pack call and fills
     * indexes 21 to 25.
     */
    public final ImmutableList<FeatureNode> createSunnyPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.sunny));
        packInfoBuilder.setColorRes(R.color.sunny_pack_color);
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("SUN01.jpg");
        builder.setTitle("SUN01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sun01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        // The shift slider on the sky item edits the same shift value as the "_shift" child that
        // createSkyAdjustmentNodes adds, and both range from -1 to 1. They differ only in caption:
        // this one uses the title, the child uses the caption_sky_shift string.
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        // The child list built here has the "_random" item first unless "SUN01.jpg" is a featured
        // sky name; the six NUMBER items always follow.
        FeatureNode sun01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SUN02.jpg");
        builder.setTitle("SUN02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sun02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sun02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SUN03.jpg");
        builder.setTitle("SUN03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sun03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sun03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SUN04.jpg");
        builder.setTitle("SUN04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sun04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sun04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SUN05.jpg");
        builder.setTitle("SUN05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sun05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sun05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Sunny nodes, in id order.
        return ImmutableList.of(sun01Node, sun02Node, sun03Node, sun04Node, sun05Node);
    }

    /**
     * Builds the Celestial pack, ids "CEL01.jpg" to "CEL05.jpg". It is the twelfth pack call and
     * fills indexes 56 to 60.
     */
    public final ImmutableList<FeatureNode> createCelestialPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.celestial));
        packInfoBuilder.setColorRes(R.color.celestial_pack_color);
        // Replaces Night's packInfo, the pack built just before.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("CEL01.jpg");
        builder.setTitle("CEL01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_cel01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        // The handler compares the clicked feature with the current model name and returns an
        // empty change on a match. Tapping CEL01 while it is already applied therefore keeps the
        // user's adjustments rather than restoring that sky's defaults.
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode cel01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("CEL02.jpg");
        builder.setTitle("CEL02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_cel02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode cel02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("CEL03.jpg");
        builder.setTitle("CEL03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_cel03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode cel03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("CEL04.jpg");
        builder.setTitle("CEL04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_cel04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode cel04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("CEL05.jpg");
        builder.setTitle("CEL05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_cel05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode cel05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Celestial nodes, CEL01 first.
        return ImmutableList.of(cel01Node, cel02Node, cel03Node, cel04Node, cel05Node);
    }

    /**
     * Builds the Rainbow pack, ids "RNB01.jpg" to "RNB05.jpg". It is the ninth pack call and fills
     * indexes 41 to 45.
     */
    public final ImmutableList<FeatureNode> createRainbowPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.rainbow));
        packInfoBuilder.setColorRes(R.color.rainbow_pack_color);
        // Replaces Sunset's packInfo from the previous call.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("RNB01.jpg");
        builder.setTitle("RNB01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rnb01));
        // As with every sky item, the value computed for RNB01 is not reused for the next id; it
        // is computed again after each setId.
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        // The node pairs this item with seven or six adjustment children, so the whole Rainbow
        // block adds five sky nodes and up to thirty-five child nodes to the tree.
        FeatureNode rnb01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RNB02.jpg");
        builder.setTitle("RNB02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rnb02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rnb02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RNB03.jpg");
        builder.setTitle("RNB03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rnb03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rnb03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RNB04.jpg");
        builder.setTitle("RNB04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rnb04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rnb04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("RNB05.jpg");
        builder.setTitle("RNB05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_rnb05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode rnb05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Rainbow nodes in id order.
        return ImmutableList.of(rnb01Node, rnb02Node, rnb03Node, rnb04Node, rnb05Node);
    }

    /**
     * Builds the Fantasy pack, ids "FNT01.jpg" to "FNT05.jpg". It is the sixth pack call and fills
     * indexes 26 to 30.
     */
    public final ImmutableList<FeatureNode> createFantasyPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.fantasy));
        packInfoBuilder.setColorRes(R.color.fantasy_pack_color);
        // Replaces Sunny's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("FNT01.jpg");
        builder.setTitle("FNT01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_fnt01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        // The slider caption for this item reads "FNT01: " followed by the percent that
        // AppFeaturesTree.toPercent computes from the state's shift.
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode fnt01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("FNT02.jpg");
        builder.setTitle("FNT02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_fnt02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode fnt02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("FNT03.jpg");
        builder.setTitle("FNT03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_fnt03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode fnt03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("FNT04.jpg");
        builder.setTitle("FNT04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_fnt04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode fnt04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("FNT05.jpg");
        builder.setTitle("FNT05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_fnt05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode fnt05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Fantasy nodes in id order.
        return ImmutableList.of(fnt01Node, fnt02Node, fnt03Node, fnt04Node, fnt05Node);
    }

    /**
     * Builds the Sunrise pack, ids "SNR01.jpg" to "SNR05.jpg". It is the seventh pack call and
     * fills indexes 31 to 35.
     */
    public final ImmutableList<FeatureNode> createSunrisePackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.sunrise));
        packInfoBuilder.setColorRes(R.color.sunrise_pack_color);
        // Replaces Fantasy's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("SNR01.jpg");
        builder.setTitle("SNR01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_snr01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        // The captured title "SNR01" is passed on to the caption_sky format when this item is
        // tapped.
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode snr01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNR02.jpg");
        builder.setTitle("SNR02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_snr02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode snr02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNR03.jpg");
        builder.setTitle("SNR03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_snr03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode snr03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNR04.jpg");
        builder.setTitle("SNR04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_snr04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode snr04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNR05.jpg");
        builder.setTitle("SNR05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_snr05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode snr05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Sunrise nodes in id order.
        return ImmutableList.of(snr01Node, snr02Node, snr03Node, snr04Node, snr05Node);
    }

    /**
     * Builds the Sunset pack, ids "SNS01.jpg" to "SNS05.jpg". It is the eighth pack call and fills
     * indexes 36 to 40.
     */
    public final ImmutableList<FeatureNode> createSunsetPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.sunset));
        packInfoBuilder.setColorRes(R.color.sunset_pack_color);
        // Replaces Sunrise's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("SNS01.jpg");
        builder.setTitle("SNS01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sns01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        // The adjustment children are keyed on "SNS01.jpg", so their ids run from
        // "SNS01.jpg_feather" to "SNS01.jpg_opacity", with "SNS01.jpg_random" first when that sky
        // is not featured.
        FeatureNode sns01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNS02.jpg");
        builder.setTitle("SNS02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sns02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sns02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNS03.jpg");
        builder.setTitle("SNS03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sns03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sns03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNS04.jpg");
        builder.setTitle("SNS04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sns04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sns04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SNS05.jpg");
        builder.setTitle("SNS05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_sns05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode sns05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Sunset nodes in id order.
        return ImmutableList.of(sns01Node, sns02Node, sns03Node, sns04Node, sns05Node);
    }

    /**
     * Builds the Night pack, ids "NGT01.jpg" to "NGT05.jpg". It is the eleventh pack call and
     * fills indexes 51 to 55.
     */
    public final ImmutableList<FeatureNode> createNightPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.night));
        packInfoBuilder.setColorRes(R.color.night_pack_color);
        // Replaces Storm's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("NGT01.jpg");
        builder.setTitle("NGT01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_ngt01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        // Like every sky node, this one is built from the builder's current fields. The later
        // setId and setTitle calls for NGT02 only change what the next build() call sees.
        FeatureNode ngt01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("NGT02.jpg");
        builder.setTitle("NGT02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_ngt02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode ngt02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("NGT03.jpg");
        builder.setTitle("NGT03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_ngt03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode ngt03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("NGT04.jpg");
        builder.setTitle("NGT04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_ngt04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode ngt04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("NGT05.jpg");
        builder.setTitle("NGT05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_ngt05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode ngt05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Night nodes in id order.
        return ImmutableList.of(ngt01Node, ngt02Node, ngt03Node, ngt04Node, ngt05Node);
    }

    /**
     * Builds the Storm pack, ids "STM01.jpg" to "STM05.jpg". It is the tenth pack call and fills
     * indexes 46 to 50.
     */
    public final ImmutableList<FeatureNode> createStormPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.storm));
        packInfoBuilder.setColorRes(R.color.storm_pack_color);
        // Replaces Rainbow's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("STM01.jpg");
        // Here the title is "ST01" and the id is "STM01.jpg". The two are independent strings: the
        // id feeds the lock check and the adjustment children, while the title feeds the slider
        // caption and the click message.
        builder.setTitle("ST01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_stm01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode stm01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("STM02.jpg");
        builder.setTitle("ST02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_stm02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode stm02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("STM03.jpg");
        builder.setTitle("ST03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_stm03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode stm03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("STM04.jpg");
        builder.setTitle("ST04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_stm04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode stm04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("STM05.jpg");
        builder.setTitle("ST05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_stm05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode stm05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Storm nodes in id order.
        return ImmutableList.of(stm01Node, stm02Node, stm03Node, stm04Node, stm05Node);
    }

    /**
     * Builds the Spooky pack, ids "SPK01.jpg" to "SPK05.jpg". It is the fourteenth pack call and
     * fills indexes 66 to 70.
     */
    public final ImmutableList<FeatureNode> createSpookyPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.spooky));
        packInfoBuilder.setColorRes(R.color.spooky_pack_color);
        // Replaces Ablaze's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("SPK01.jpg");
        builder.setTitle("SPK01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_spk01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        // SPK01's click handler keeps the current model unchanged when its feature already equals
        // the model name. Otherwise it starts a fresh model and copies only the brush strokes.
        FeatureNode spk01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SPK02.jpg");
        builder.setTitle("SPK02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_spk02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode spk02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SPK03.jpg");
        builder.setTitle("SPK03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_spk03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode spk03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SPK04.jpg");
        builder.setTitle("SPK04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_spk04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode spk04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("SPK05.jpg");
        builder.setTitle("SPK05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_spk05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode spk05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Spooky nodes in id order.
        return ImmutableList.of(spk01Node, spk02Node, spk03Node, spk04Node, spk05Node);
    }

    /**
     * Builds the Haze pack, ids "HAZ01.jpg" to "HAZ05.jpg". It is the third pack call and fills
     * indexes 11 to 15.
     */
    public final ImmutableList<FeatureNode> createHazePackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.haze));
        packInfoBuilder.setColorRes(R.color.haze_pack_color);
        // Replaces Violet's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("HAZ01.jpg");
        builder.setTitle("HAZ01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_haz01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        // The message produced by this handler is caption_sky formatted with "HAZ01". The none
        // item formats the same string with its own title.
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode haz01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("HAZ02.jpg");
        builder.setTitle("HAZ02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_haz02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode haz02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("HAZ03.jpg");
        builder.setTitle("HAZ03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_haz03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode haz03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("HAZ04.jpg");
        builder.setTitle("HAZ04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_haz04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode haz04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("HAZ05.jpg");
        builder.setTitle("HAZ05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_haz05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode haz05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Haze nodes in id order.
        return ImmutableList.of(haz01Node, haz02Node, haz03Node, haz04Node, haz05Node);
    }

    /**
     * Builds the Violet pack, ids "VLT01.jpg" to "VLT05.jpg". It is the second pack call, after
     * Romance, and fills indexes 6 to 10.
     */
    public final ImmutableList<FeatureNode> createVioletPackNodes(Context context, FeatureItem.Builder builder)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        packInfoBuilder.setLabel(context.getString(R.string.violet));
        packInfoBuilder.setColorRes(R.color.violet_pack_color);
        // Replaces Romance's packInfo.
        builder.setPackInfo(packInfoBuilder.build());

        builder.setId("VLT01.jpg");
        builder.setTitle("VLT01");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_vlt01));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        // Every VLT handler captures the context passed into this method, which is the same
        // context that createPackNodes received.
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode vlt01Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("VLT02.jpg");
        builder.setTitle("VLT02");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_vlt02));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode vlt02Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("VLT03.jpg");
        builder.setTitle("VLT03");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_vlt03));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode vlt03Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("VLT04.jpg");
        builder.setTitle("VLT04");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_vlt04));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode vlt04Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        builder.setId("VLT05.jpg");
        builder.setTitle("VLT05");
        builder.setThumbnail(UriUtils.getResourceUri(context, R.drawable.sky_tn_vlt05));
        builder.setLocked(isSkyUnlocked(builder.getId()));
        builder.setSlider(createShiftSlider(builder.getTitle()));
        builder.setClickedHandler(createSkyClickHandler(context, builder.getTitle()));
        FeatureNode vlt05Node = FeatureNode.create(builder.build(), createSkyAdjustmentNodes(context, builder.getId()));

        // Five Violet nodes in id order.
        return ImmutableList.of(vlt01Node, vlt02Node, vlt03Node, vlt04Node, vlt05Node);
    }

    /**
     * Builds the first child of the root, id "sky_none", with a builder of its own and no
     * children. Choosing it clears the sky name and leaves the rest of the model as it was.
     */
    public final FeatureNode createNoneNode(Context context)
    {
        FeatureItemsPackInfo.Builder packInfoBuilder = FeatureItemsPackInfo.newBuilder();
        // Only a color is set on this packInfo. It has no label, unlike every sky pack.
        packInfoBuilder.setColorRes(R.color.none_pack_color);
        FeatureItemsPackInfo packInfo = packInfoBuilder.build();

        FeatureItem.Builder builder = FeatureItem.newBuilder();
        builder.setStyle(ToolbarItemStyle.PACK);
        // SELECT_NO_DESELECT differs from the sky items' SELECT_AND_TAP_TO_ENTER, and the item has
        // no children to enter.
        builder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);
        builder.setId("sky_none");
        builder.setTitle(context.getString(R.string.toolbar_item_none));
        // This is a fixed false, not taken from the configuration, so the none item needs no
        // isSkyUnlocked call.
        builder.setLocked(false);
        builder.setPackInfo(packInfo);
        builder.setClickedHandler(new FeatureItem.ItemClickedHandler()
        {
            @Override
            public SessionStateChange onItemClicked(String feature, SessionState state, Resources resources)
            {
                // When there is no name, the none state already holds, so an empty change is
                // returned and no message is produced.
                if (!state.skyModel().getName().isPresent()) {
                    return SessionStateChange.empty();
                }

                SessionState.Builder sessionBuilder = state.toBuilder();
                // Unlike the root long-press, this keeps the rest of the model through toBuilder
                // and clears only the name. Seed, feather, the other values and the brush strokes
                // stay as they were, and getSelectedChildId then reports "sky_none".
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setName(Optional.empty());
                sessionBuilder.setSkyModel(skyBuilder.build());
                SessionState newState = sessionBuilder.build();

                String name = context.getString(R.string.toolbar_item_none);
                // caption_sky is filled with the none title, the same format createSkyClickHandler
                // fills with a sky title.
                String message = context.getString(R.string.caption_sky, name);
                return SessionStateChange.ofStateAndMessage(newState, message);
            }
        });

        // A null children list makes this a leaf; the other leaf nodes in this document are
        // created the same way.
        return FeatureNode.create(builder.build(), null);
    }

    /**
     * Builds the adjustment children for one sky id: an optional random item, then feather,
     * horizon, shift, ambient, details and opacity, in that order. Each child id is the sky id
     * plus a suffix, such as "RMN01.jpg_feather". Each long-press closure captures the id, so it
     * resets to the defaults of the sky this list was built for, not to those of whatever sky the
     * state holds. The list has seven nodes, or six for ids in SkyModel.featuredSkyNames.
     */
    public final List<FeatureNode> createSkyAdjustmentNodes(Context context, String id)
    {
        List<FeatureNode> nodes = new ArrayList<>();

        // Featured skies get no "random" item.
        if (!SkyModel.featuredSkyNames.contains(id)) {
            FeatureItem.Builder builder = FeatureItem.newBuilder();
            // The id is formed by appending "_random" to the sky id, so it is unique per sky, like
            // the other suffixed ids below.
            builder.setId(id + "_random");
            builder.setTitle(context.getString(R.string.toolbar_item_random));
            // This item uses policy NONE and ICON style and has no slider or long-press handler,
            // unlike the six NUMBER items below, which use SELECT_AND_DESELECT.
            builder.setActivationPolicy(FeatureItem.ActivationPolicy.NONE);
            builder.setStyle(ToolbarItemStyle.ICON);
            builder.setIconRes(R.drawable.ic_toolbar_icon_random);
            builder.setClickedHandler(new FeatureItem.ItemClickedHandler()
            {
                @Override
                public SessionStateChange onItemClicked(String feature, SessionState state, Resources resources)
                {
                    // Each click creates a new java.util.Random, so each tap draws an independent
                    // float in the range [0, 1).
                    float seed = new Random().nextFloat();

                    // Only the seed value changes. The sky name, brush strokes and the other
                    // values are kept.
                    SessionState.Builder sessionBuilder = state.toBuilder();
                    SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                    skyBuilder.setSeed(seed);
                    sessionBuilder.setSkyModel(skyBuilder.build());
                    // The toolbar_item_random title doubles as the message shown with the new
                    // state.
                    return SessionStateChange
                            .ofStateAndMessage(sessionBuilder.build(), context.getString(R.string.toolbar_item_random));
                }
            });
            // The random item is a leaf and is added before the other children, so when it is
            // present it is always at index 0.
            nodes.add(FeatureNode.create(builder.build(), null));
        }

        FeatureItem.Builder featherBuilder = FeatureItem.newBuilder();
        // The six adjustment items below share one pattern: a long-press that resets one value to
        // this sky's default, and a slider whose provider, caption and updater all read or write
        // that same field.
        featherBuilder.setId(id + "_feather");
        featherBuilder.setTitle(context.getString(R.string.toolbar_item_sky_feather));
        featherBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        featherBuilder.setStyle(ToolbarItemStyle.NUMBER);
        // A long press returns a SessionStep with a label, the same result type as the root reset,
        // rather than the SessionStateChange returned by the click handlers.
        featherBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            public Optional<SessionStep> onItemLongClicked(String feature, SessionState state, Resources resources)
            {
                // createForSky(id) builds a default model for this sky and only its feather is
                // read. The state's own model supplies everything else through toBuilder.
                float feather = SkyModel.createForSky(id).build().getFeather();
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setFeather(feather);
                sessionBuilder.setSkyModel(skyBuilder.build());
                SessionState newState = sessionBuilder.build();

                // The same percent feeds the step label and matches what the slider caption shows
                // for the reset value.
                int percent = AppFeaturesTree.toPercent(feather);
                SessionStep.Builder stepBuilder = SessionStep.builder();
                stepBuilder.setState(newState);
                stepBuilder.setLabel(context.getString(R.string.caption_sky_feather, percent));
                return Optional.of(stepBuilder.build());
            }
        });
        FeatureItem.FeatureItemSlider.Builder featherSlider = FeatureItem.FeatureItemSlider.newBuilder();
        // Feather ranges from -1 to 1, so its default and stored values can fall on either side of
        // zero.
        featherSlider.setMin(-1.0f);
        featherSlider.setMax(1.0f);
        // The provider reads the stored feather from whichever state it is given, so the slider
        // position follows the session state rather than a copy kept here.
        featherSlider.setValueProvider(s -> s.skyModel().getFeather());
        featherSlider.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            @Override
            public String getCaption(SessionState state)
            {
                // The caption reads the state's feather, not the slider argument, so it shows the
                // value that updateValue has already stored.
                int percent = AppFeaturesTree.toPercent(state.skyModel().getFeather());
                return context.getString(R.string.caption_sky_feather, percent);
            }

            @Nullable
            @Override
            public SessionState updateValue(float value, SessionState state)
            {
                // Only feather is replaced; the seed, name, strokes and the other five values are
                // kept from the incoming model.
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setFeather(value);
                sessionBuilder.setSkyModel(skyBuilder.build());
                return sessionBuilder.build();
            }
        });
        // The slider is attached after its updater is set, so the built slider carries all three
        // callbacks.
        featherBuilder.setSlider(featherSlider.build());
        nodes.add(FeatureNode.create(featherBuilder.build(), null));

        FeatureItem.Builder horizonBuilder = FeatureItem.newBuilder();
        // "_horizon" follows the same id scheme, so two skies never share a child id.
        horizonBuilder.setId(id + "_horizon");
        horizonBuilder.setTitle(context.getString(R.string.toolbar_item_sky_horizon));
        horizonBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        horizonBuilder.setStyle(ToolbarItemStyle.NUMBER);
        // Unlike the slider path, this handler writes a default rather than a value the user
        // chose.
        horizonBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            public Optional<SessionStep> onItemLongClicked(String feature, SessionState state, Resources resources)
            {
                // Horizon resets to this sky's default horizon, not to the user's last value.
                float horizon = SkyModel.createForSky(id).build().getHorizon();
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setHorizon(horizon);
                sessionBuilder.setSkyModel(skyBuilder.build());
                SessionState newState = sessionBuilder.build();

                int percent = AppFeaturesTree.toPercent(horizon);
                SessionStep.Builder stepBuilder = SessionStep.builder();
                stepBuilder.setState(newState);
                stepBuilder.setLabel(context.getString(R.string.caption_sky_horizon, percent));
                return Optional.of(stepBuilder.build());
            }
        });
        FeatureItem.FeatureItemSlider.Builder horizonSlider = FeatureItem.FeatureItemSlider.newBuilder();
        // Horizon, like opacity, ranges from 0 to 1, while feather, shift, ambient and details
        // range from -1 to 1.
        horizonSlider.setMin(0.0f);
        horizonSlider.setMax(1.0f);
        horizonSlider.setValueProvider(s -> s.skyModel().getHorizon());
        horizonSlider.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            @Override
            public String getCaption(SessionState state)
            {
                // caption_sky_horizon gets the percent as its format argument, as the long-press
                // label does.
                int percent = AppFeaturesTree.toPercent(state.skyModel().getHorizon());
                return context.getString(R.string.caption_sky_horizon, percent);
            }

            @Nullable
            @Override
            public SessionState updateValue(float value, SessionState state)
            {
                // This copies the state with only the horizon value replaced.
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setHorizon(value);
                sessionBuilder.setSkyModel(skyBuilder.build());
                return sessionBuilder.build();
            }
        });
        horizonBuilder.setSlider(horizonSlider.build());
        // Horizon is the third child after random, or the second when the sky is featured.
        nodes.add(FeatureNode.create(horizonBuilder.build(), null));

        FeatureItem.Builder shiftBuilder = FeatureItem.newBuilder();
        shiftBuilder.setId(id + "_shift");
        shiftBuilder.setTitle(context.getString(R.string.toolbar_item_sky_shift));
        shiftBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        shiftBuilder.setStyle(ToolbarItemStyle.NUMBER);
        // The shift reset here writes the same field that createShiftSlider on the parent sky item
        // edits, so a reset is seen by both sliders.
        shiftBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            public Optional<SessionStep> onItemLongClicked(String feature, SessionState state, Resources resources)
            {
                // The default shift for this sky comes from a freshly built createForSky(id)
                // model.
                float shift = SkyModel.createForSky(id).build().getShift();
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setShift(shift);
                sessionBuilder.setSkyModel(skyBuilder.build());
                SessionState newState = sessionBuilder.build();

                int percent = AppFeaturesTree.toPercent(shift);
                SessionStep.Builder stepBuilder = SessionStep.builder();
                stepBuilder.setState(newState);
                stepBuilder.setLabel(context.getString(R.string.caption_sky_shift, percent));
                return Optional.of(stepBuilder.build());
            }
        });
        FeatureItem.FeatureItemSlider.Builder shiftSlider = FeatureItem.FeatureItemSlider.newBuilder();
        // Range -1 to 1, identical to createShiftSlider's, so the two sliders over one field
        // cannot disagree about bounds.
        shiftSlider.setMin(-1.0f);
        shiftSlider.setMax(1.0f);
        shiftSlider.setValueProvider(s -> s.skyModel().getShift());
        shiftSlider.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            @Override
            public String getCaption(SessionState state)
            {
                int percent = AppFeaturesTree.toPercent(state.skyModel().getShift());
                return context.getString(R.string.caption_sky_shift, percent);
            }

            @Nullable
            @Override
            public SessionState updateValue(float value, SessionState state)
            {
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                // Only shift changes in the returned state.
                skyBuilder.setShift(value);
                sessionBuilder.setSkyModel(skyBuilder.build());
                return sessionBuilder.build();
            }
        });
        shiftBuilder.setSlider(shiftSlider.build());
        // Shift is added between horizon and ambient. Since the list is returned as is, this order
        // is the order in which the children appear.
        nodes.add(FeatureNode.create(shiftBuilder.build(), null));

        FeatureItem.Builder ambientBuilder = FeatureItem.newBuilder();
        ambientBuilder.setId(id + "_ambient");
        ambientBuilder.setTitle(context.getString(R.string.toolbar_item_sky_ambient));
        ambientBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        ambientBuilder.setStyle(ToolbarItemStyle.NUMBER);
        // Ambient's long-press follows the same reset pattern, with caption_sky_ambient as the
        // label.
        ambientBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            public Optional<SessionStep> onItemLongClicked(String feature, SessionState state, Resources resources)
            {
                // Ambient resets to this sky's default ambient.
                float ambient = SkyModel.createForSky(id).build().getAmbient();
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setAmbient(ambient);
                sessionBuilder.setSkyModel(skyBuilder.build());
                SessionState newState = sessionBuilder.build();

                // The percent is derived from the default just applied, so the label names the
                // value that is now stored.
                int percent = AppFeaturesTree.toPercent(ambient);
                SessionStep.Builder stepBuilder = SessionStep.builder();
                stepBuilder.setState(newState);
                stepBuilder.setLabel(context.getString(R.string.caption_sky_ambient, percent));
                return Optional.of(stepBuilder.build());
            }
        });
        FeatureItem.FeatureItemSlider.Builder ambientSlider = FeatureItem.FeatureItemSlider.newBuilder();
        // Ambient ranges from -1 to 1.
        ambientSlider.setMin(-1.0f);
        ambientSlider.setMax(1.0f);
        ambientSlider.setValueProvider(s -> s.skyModel().getAmbient());
        ambientSlider.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            @Override
            public String getCaption(SessionState state)
            {
                // The caption reads ambient from the state it is given, as the other captions do.
                int percent = AppFeaturesTree.toPercent(state.skyModel().getAmbient());
                return context.getString(R.string.caption_sky_ambient, percent);
            }

            @Nullable
            @Override
            public SessionState updateValue(float value, SessionState state)
            {
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                // Only the ambient value is replaced; everything else in the model is kept.
                skyBuilder.setAmbient(value);
                sessionBuilder.setSkyModel(skyBuilder.build());
                return sessionBuilder.build();
            }
        });
        ambientBuilder.setSlider(ambientSlider.build());
        nodes.add(FeatureNode.create(ambientBuilder.build(), null));

        FeatureItem.Builder detailsBuilder = FeatureItem.newBuilder();
        detailsBuilder.setId(id + "_details");
        detailsBuilder.setTitle(context.getString(R.string.toolbar_item_sky_details));
        detailsBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        detailsBuilder.setStyle(ToolbarItemStyle.NUMBER);
        // Details resets to the createForSky(id) value, with its own caption_sky_details label.
        detailsBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            public Optional<SessionStep> onItemLongClicked(String feature, SessionState state, Resources resources)
            {
                // As in the other resets, the default comes from a newly built model for the
                // captured id. The current sky name is not consulted.
                float details = SkyModel.createForSky(id).build().getDetails();
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setDetails(details);
                sessionBuilder.setSkyModel(skyBuilder.build());
                SessionState newState = sessionBuilder.build();

                int percent = AppFeaturesTree.toPercent(details);
                SessionStep.Builder stepBuilder = SessionStep.builder();
                stepBuilder.setState(newState);
                stepBuilder.setLabel(context.getString(R.string.caption_sky_details, percent));
                return Optional.of(stepBuilder.build());
            }
        });
        FeatureItem.FeatureItemSlider.Builder detailsSlider = FeatureItem.FeatureItemSlider.newBuilder();
        // Details ranges from -1 to 1.
        detailsSlider.setMin(-1.0f);
        detailsSlider.setMax(1.0f);
        detailsSlider.setValueProvider(s -> s.skyModel().getDetails());
        detailsSlider.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            @Override
            public String getCaption(SessionState state)
            {
                int percent = AppFeaturesTree.toPercent(state.skyModel().getDetails());
                return context.getString(R.string.caption_sky_details, percent);
            }

            @Nullable
            @Override
            public SessionState updateValue(float value, SessionState state)
            {
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                // Only details is replaced.
                skyBuilder.setDetails(value);
                sessionBuilder.setSkyModel(skyBuilder.build());
                return sessionBuilder.build();
            }
        });
        detailsBuilder.setSlider(detailsSlider.build());
        nodes.add(FeatureNode.create(detailsBuilder.build(), null));

        FeatureItem.Builder opacityBuilder = FeatureItem.newBuilder();
        opacityBuilder.setId(id + "_opacity");
        opacityBuilder.setTitle(context.getString(R.string.toolbar_item_opacity));
        opacityBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        opacityBuilder.setStyle(ToolbarItemStyle.NUMBER);
        // Opacity resets like the others, but its label uses caption_opacity, which carries no sky
        // prefix.
        opacityBuilder.setLongClickedHandler(new FeatureItem.ItemLongClickedHandler()
        {
            @Override
            public Optional<SessionStep> onItemLongClicked(String feature, SessionState state, Resources resources)
            {
                // The default opacity for this sky is read from a fresh createForSky(id) model.
                float opacity = SkyModel.createForSky(id).build().getOpacity();
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                skyBuilder.setOpacity(opacity);
                sessionBuilder.setSkyModel(skyBuilder.build());
                SessionState newState = sessionBuilder.build();

                int percent = AppFeaturesTree.toPercent(opacity);
                SessionStep.Builder stepBuilder = SessionStep.builder();
                stepBuilder.setState(newState);
                stepBuilder.setLabel(context.getString(R.string.caption_opacity, percent));
                return Optional.of(stepBuilder.build());
            }
        });
        FeatureItem.FeatureItemSlider.Builder opacitySlider = FeatureItem.FeatureItemSlider.newBuilder();
        // Opacity ranges from 0 to 1, the same as horizon.
        opacitySlider.setMin(0.0f);
        opacitySlider.setMax(1.0f);
        opacitySlider.setValueProvider(s -> s.skyModel().getOpacity());
        opacitySlider.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            @Override
            public String getCaption(SessionState state)
            {
                int percent = AppFeaturesTree.toPercent(state.skyModel().getOpacity());
                // caption_opacity has no sky_ prefix, unlike the other five caption strings here.
                return context.getString(R.string.caption_opacity, percent);
            }

            @Nullable
            @Override
            public SessionState updateValue(float value, SessionState state)
            {
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                // Only opacity is replaced in the copied model.
                skyBuilder.setOpacity(value);
                sessionBuilder.setSkyModel(skyBuilder.build());
                return sessionBuilder.build();
            }
        });
        opacityBuilder.setSlider(opacitySlider.build());
        nodes.add(FeatureNode.create(opacityBuilder.build(), null));

        // The result is a mutable ArrayList, not an ImmutableList, and FeatureNode.create receives
        // it directly as the children of a sky node.
        return nodes;
    }

    /**
     * Returns whether the id is listed in skyFeatureIds of the configuration that
     * createFeatureNode stored. It throws NullPointerException if called before that field is set.
     */
    public final boolean isSkyUnlocked(@NonNull String id)
    {
        // Matching uses the full id including ".jpg", so entries in skyFeatureIds must use the
        // same form, such as "RMN01.jpg".
        return proFeaturesConfiguration.skyFeatureIds().contains(id);
    }

    /**
     * Makes the click handler for one sky item. The title is captured for the message, while the
     * sky to apply is taken from the feature argument at click time.
     */
    public final FeatureItem.ItemClickedHandler createSkyClickHandler(Context context, String title)
    {
        return new FeatureItem.ItemClickedHandler()
        {
            @Override
            public SessionStateChange onItemClicked(String feature, SessionState state, Resources resources)
            {
                // orElse(null) means an unnamed model never equals the feature, so the first tap
                // after none always applies the sky. equals is called on feature, so feature must
                // not be null.
                if (feature.equals(state.skyModel().getName().orElse(null))) {
                    return SessionStateChange.empty();
                }

                SessionState.Builder sessionBuilder = state.toBuilder();
                // The new model is built from createForSky defaults rather than through toBuilder,
                // so the previous sky's seed and slider values are dropped. The brush strokes are
                // copied forward on the next line.
                SkyModel.Builder skyBuilder = SkyModel.createForSky(feature);
                skyBuilder.setBrushStrokes(state.skyModel().getBrushStrokes());
                sessionBuilder.setSkyModel(skyBuilder.build());

                // caption_sky gets the item's title, such as "RMN01", rather than the id.
                String message = context.getString(R.string.caption_sky, title);
                return SessionStateChange.ofStateAndMessage(sessionBuilder.build(), message);
            }
        };
    }

    /**
     * Makes the slider placed directly on a sky item. It edits shift over -1 to 1, and its caption
     * names the item's title instead of using a string resource.
     */
    public final FeatureItem.FeatureItemSlider createShiftSlider(String title)
    {
        FeatureItem.FeatureItemSlider.Builder slider = FeatureItem.FeatureItemSlider
                .newBuilder();
        slider.setMin(-1.0f);
        slider.setMax(1.0f);
        slider.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater()
        {
            @Override
            public String getCaption(SessionState state)
            {
                // The title is joined into the format pattern, so for "RMN01" the pattern is
                // "RMN01: %1$d" and the caption is the title, a colon and toPercent of the state's
                // shift. String.format without a locale uses the default locale.
                return String.format(title + ": %1$d", AppFeaturesTree.toPercent(state.skyModel().getShift()));
            }

            @Nullable
            @Override
            public SessionState updateValue(float value, SessionState state)
            {
                SessionState.Builder sessionBuilder = state.toBuilder();
                SkyModel.Builder skyBuilder = state.skyModel().toBuilder();
                // Only shift is replaced, as in the "_shift" child's updater.
                skyBuilder.setShift(value);
                sessionBuilder.setSkyModel(skyBuilder.build());
                return sessionBuilder.build();
            }
        });
        // The provider reads the same shift field the updater writes, so the slider's position
        // follows each value it stores.
        slider.setValueProvider(s -> s.skyModel().getShift());
        return slider.build();
    }

    /**
     * Written at the start of each createFeatureNode call and read by isSkyUnlocked for every sky
     * item. The field is public and mutable, so an assignment from outside between calls changes
     * what the next build uses.
     */
    public ProFeaturesConfiguration proFeaturesConfiguration;
}
