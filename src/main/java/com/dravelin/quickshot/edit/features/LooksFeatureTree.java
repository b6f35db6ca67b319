/*
 * Builds the looks branch of the editing toolbar: a root item and a flat list of child nodes made
 * of a none entry followed by 86 preset items in 17 packs. createFeatureNode must run first,
 * because it stores the ProFeaturesDetector that every preset's availability check reads.
 * buildPackNodes passes one shared FeatureItem.Builder through all the pack methods. Each preset
 * overwrites that builder's id, title, availability, pack info, thumbnail, click handler and
 * slider before its node is built. A preset click loads that preset's SessionState from
 * LooksRepository and blends the current state toward it at 0.7, and the slider re-blends at any
 * value from 0 to 1 and stores it as the look strength. The none entry and a long click on the
 * root both reset through SessionState.mergeModels with a default state.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.common.utils.android.UriUtils;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.features.ProFeaturesDetector;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.Optional;

/**
 * Supplies the looks subtree to AppFeaturesTree through the FeatureTree interface. Its only state
 * is the detector field, which each createFeatureNode call replaces.
 */
public class LooksFeatureTree implements AppFeaturesTree.FeatureTree {
    /**
     * Assigned only in createFeatureNode and read by isPackAvailable. Until createFeatureNode runs
     * the field is null, so calling buildPackNodes or any pack method first throws a
     * NullPointerException at the first preset's availability check.
     */
    public ProFeaturesDetector proFeaturesDetector;

    /**
     * Creates the root looks item and attaches the list from buildPackNodes as its children. The
     * root shows a dirty dot whenever the looks model holds a look, reports the applied look id as
     * its selected child, and turns a long click into a reset step when a look is present. The
     * context passed here is captured by the root's handlers and by every preset handler built
     * below, for resolving strings and loading sessions.
     */
    @NonNull
    @Override
    public FeatureNode createFeatureNode(@NonNull Context context,
                                         @NonNull ProFeaturesConfiguration proFeaturesConfiguration) {
        // Must come before buildPackNodes below, which reaches this field through isPackAvailable
        // once for every preset while the children are built.
        this.proFeaturesDetector = new ProFeaturesDetector(proFeaturesConfiguration);

        // The root uses TAP_TO_ENTER with the ICON style, while every child uses
        // SELECT_NO_DESELECT with the PACK style. The root id looks is separate from the none
        // child's id looks_none, which the selected-child provider relies on.
        FeatureItem.Builder itemBuilder = FeatureItem.builder().
                setId("looks").
                setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER).
                setStyle(ToolbarItemStyle.ICON).
                setIconRes(R.drawable.ic_toolbar_icon_looks).
                setEnabled(true).
                setTitle(context.getString(R.string.toolbar_item_looks)).
                setDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
                    @Override
                    public boolean shouldDisplayDirtyDot(SessionState state) {
                        // The dot depends only on the looks model's hasLook, so the other models
                        // in the session state have no effect on it.
                        return state.looksModel().hasLook();
                    }
                }).
                setSelectedChildProvider(new FeatureItem.SelectedChildProvider() {
                    @Override
                    @NonNull
                    public String getSelectedChildId(@NonNull SessionState sessionState) {
                        // Returns the applied look's id, which is the id that a preset's click
                        // handler writes into the looks model. With no look it falls back to
                        // looks_none, the id that buildNoneNode gives its entry, so the none entry
                        // is reported as selected. Changing either string alone breaks that match,
                        // and no child would be reported as selected in the no-look case.
                        return sessionState.looksModel().getLook().orElse("looks_none");
                    }
                }).
                setLongClickHandler(new FeatureItem.ItemLongClickedHandler() {
                    @Nullable
                    @Override
                    public Optional<SessionStep> onItemLongClicked(@NonNull String itemId,
                                                                 @NonNull SessionState currentState,
                                                                 @NonNull Resources resources) {

                        // A long click with no look applied produces no step, so there is nothing
                        // for the caller to apply and the state is unchanged.
                        final boolean isThereLook = currentState.looksModel().hasLook();
                        if (!isThereLook) {
                            return Optional.empty();
                        }

                        // Merges the current state with a freshly built default SessionState. The
                        // none entry's click uses the same expression, so both reset paths give
                        // the same result for the same current state.
                        SessionState noLookState = SessionState.mergeModels(currentState,
                                SessionState.builder().build());

                        SessionStep.Builder stepBuilder = SessionStep.builder();
                        stepBuilder.setState(noLookState);
                        // The label is resolved through the createFeatureNode context captured by
                        // this anonymous class, not through the resources argument given to the
                        // handler.
                        stepBuilder.setLabel(context.getString(R.string.caption_reset_looks));

                        // Once a look is present a step always exists, so the Optional is never
                        // empty past the early return.
                        return Optional.of(stepBuilder.build());

                    }
                });

        // The children are built before the root node is created, so every preset's availability
        // flag is already computed when the node is returned.
        return FeatureNode.create(itemBuilder.build(), buildPackNodes(context));
    }

    /**
     * Assembles the flat child list: the none entry at index 0, then each pack's presets in the
     * order of the calls below. That call order alone sets the order of the items; the order in
     * which the pack methods are written in this class has no effect. The single builder made here
     * fixes the PACK style and SELECT_NO_DESELECT policy for all 86 presets, while each preset
     * overwrites the per-item fields. The result holds 87 nodes.
     */
    public final ImmutableList<com.dravelin.quickshot.edit.features.FeatureNode> buildPackNodes(@NonNull Context context) {
        // The pack methods never touch style or policy. Any field set on this builder stays in
        // place from one preset to the next until a later preset overwrites it.
        final FeatureItem.Builder builder = FeatureItem.builder().
                setStyle(ToolbarItemStyle.PACK).
                setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);

        ArrayList<com.dravelin.quickshot.edit.features.FeatureNode> nodes = new ArrayList<>();
        // The none entry makes its own builder instead of using the shared one, so its settings,
        // such as availability false, never reach the presets.
        nodes.add(buildNoneNode(context));
        // Shadows is the first pack, so the list runs none at index 0, SH01 to SH06 at indices 1
        // to 6, then the day pack from index 7.
        nodes.addAll(shadowsPackNodes(context, builder));
        nodes.addAll(dayPackNodes(context, builder));
        nodes.addAll(sparklePackNodes(context, builder));
        nodes.addAll(bwPackNodes(context, builder));
        nodes.addAll(lightLeaksPackNodes(context, builder));
        nodes.addAll(gracefulPackNodes(context, builder));
        nodes.addAll(duskPackNodes(context, builder));
        nodes.addAll(winterWonderPackNodes(context, builder));
        nodes.addAll(vibrantPackNodes(context, builder));
        nodes.addAll(rainbowPackNodes(context, builder));
        nodes.addAll(enchantedPackNodes(context, builder));
        nodes.addAll(fantasyPackNodes(context, builder));
        nodes.addAll(lovelyPackNodes(context, builder));
        nodes.addAll(nightPackNodes(context, builder));
        nodes.addAll(stormPackNodes(context, builder));
        nodes.addAll(fireworksPackNodes(context, builder));
        // Fade is the last pack, so its FD05 preset is the final child at index 86.
        nodes.addAll(fadePackNodes(context, builder));

        // Copies into a Guava ImmutableList, so the child order fixed above cannot be changed
        // through the returned list.
        return ImmutableList.copyOf(nodes);
    }

    /**
     * Adds the four black-and-white presets BW01 to BW04, the fourth pack, at indices 16 to 19 of
     * the child list. Like every pack method it receives the shared builder already carrying the
     * previous pack's last preset, so each block below resets all seven per-item fields before
     * building.
     */
    @NonNull
    public final ImmutableList<FeatureNode> bwPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // One pack info, built from the pack title string and pack colour resource, is set on
        // every BW preset, so all four share the same label and colour.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_bw_pack_title))
                .setColorRes(R.color.looks_bw_pack_color)
                .build();

        // The id is the node's id and also the key that LooksRepository.loadSession receives in
        // isPackAvailable, the click handler and the slider. After a click it is also what getLook
        // returns, so it must stay equal across these uses for the selected-child lookup to find
        // this node.
        builder.setId("ED6D5879-2875-4FF2-BBD1-0C4032F2DFCC");
        builder.setTitle("BW01");
        // getId is read after setId above, so the availability check loads this preset's session.
        // Moving this line above setId would check the previous preset instead.
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        // Set on every preset even though the value does not change within the pack, because the
        // builder arrives from the previous pack still holding that pack's info.
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_bw01));
        // The handler captures the title at this point, BW01 here, for its caption. The id of the
        // clicked item reaches the handler as its itemId argument.
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        // The title becomes the slider's caption prefix and the id the session that is reloaded on
        // each slider change.
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        // A null child list makes each preset a leaf. build runs before the next block reassigns
        // the fields, so this node is created from BW01's settings.
        FeatureNode bw01 = FeatureNode.create(builder.build(), null);

        builder.setId("23C261BF-3A76-4434-B70B-921D7867749D");
        builder.setTitle("BW02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_bw02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode bw02 = FeatureNode.create(builder.build(), null);

        builder.setId("4B5666BA-EB1F-4EB1-89DC-F20F62501ACB");
        builder.setTitle("BW03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_bw03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode bw03 = FeatureNode.create(builder.build(), null);

        builder.setId("F23C00A5-F658-4996-B765-1BCE12044100");
        builder.setTitle("BW04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_bw04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode bw04 = FeatureNode.create(builder.build(), null);

        // BW01 to BW04 keep this order in the child list.
        return ImmutableList.of(bw01, bw02, bw03, bw04);
    }

    /**
     * Makes the click handler used by every preset. On a click it loads the clicked preset's
     * stored session, gives it a looks model whose look is the clicked id, and blends the current
     * state toward it at a fixed strength of 0.7. It returns the blended state with a caption
     * built from caption_looks and the captured title. The stored session is loaded again on every
     * click, and the handler keeps nothing between clicks.
     */
    public final FeatureItem.ItemClickedHandler makeItemClickHandler(@NonNull final Context context,
                                                                     @NonNull final String title) {
        return new FeatureItem.ItemClickedHandler() {
            @Override
            public SessionStateChange onItemClicked(@NonNull String itemId,
                                                  @NonNull SessionState currentState,
                                                  @NonNull Resources resources) {

                // Keyed by the itemId argument of the click, while the title used for the caption
                // was fixed when the handler was made.
                SessionState looksSessionState = LooksRepository.loadSession(itemId, context);

                SessionState.Builder stateBuilder = looksSessionState.toBuilder();
                // A fresh LooksModel builder is used, so the target's looks model starts from
                // LooksModel.builder() defaults with only the look id set.
                LooksModel.Builder looksModelBuilder = LooksModel.builder();
                looksModelBuilder.setLook(Optional.of(itemId));
                stateBuilder.setLooksModel(looksModelBuilder.build());

                // Starting strength for a new selection, inside the slider's 0 to 1 range.
                float initialStrength = 0.7f;
                // The first argument is the current state merged with the look's target state, the
                // second is the target state alone, and 0.7 is the blend amount.
                // stateBuilder.build() is called once for each of the first two arguments.
                SessionState interpolatedSessionState =
                        LooksSessionStateUpdater.interpolateSession(
                                SessionState.mergeModels(currentState, stateBuilder.build()),
                                stateBuilder.build(),
                                initialStrength);

                // caption_looks is formatted with the captured title, for example BW01 for the
                // first black-and-white preset. The none entry fills the same string with its own
                // label.
                return SessionStateChange.ofStateAndMessage(interpolatedSessionState,
                        context.getString(R.string.caption_looks, title));
            }
        };
    }

    /**
     * Builds the 0 to 1 strength slider for one preset; the pack methods pass the preset's title
     * as captionId and its id as looksPackId. Each update reloads the preset's stored session,
     * blends the incoming state toward it by the new value, and writes that value as the looks
     * model's strength. The value provider reads that strength back, so the slider position and
     * the stored strength are the same number after an update.
     */
    public final FeatureItem.FeatureItemSlider makeIntensitySlider(String captionId, String looksPackId,
                                                                   @NonNull Context context) {
        final FeatureItem.FeatureItemSlider.Builder sliderBuilder =
                FeatureItem.FeatureItemSlider.builder();
        sliderBuilder.setMinValue(0.0f);
        sliderBuilder.setMaxValue(1.0f);

        sliderBuilder.setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
            @Nullable
            @Override
            public SessionState updateValue(float newValue, @NonNull SessionState state) {

                // Loaded on every slider change from the id captured when the slider was made, so
                // a drag performs one repository load per update.
                SessionState lookSessionState = LooksRepository.loadSession(looksPackId, context);
                // Blends from the incoming state, which may already be the result of a click or an
                // earlier update, toward the stored look by newValue. For example, newValue 0.4 is
                // the blend amount passed for a slider set to 0.4 of its 0 to 1 range.
                SessionState interpolatedSessionState = LooksSessionStateUpdater.interpolateSession(state,
                        lookSessionState,
                        newValue);
                SessionState.Builder builder = interpolatedSessionState.toBuilder();
                // Starts from the incoming state's looks model, not the interpolated one's, so the
                // look id and other fields come from state and only the strength changes. This
                // model then replaces whatever looks model the interpolation produced.
                LooksModel.Builder looksModelBuilder = state.looksModel().toBuilder();
                looksModelBuilder.setStrength(newValue);
                builder.setLooksModel(looksModelBuilder.build());

                return builder.build();
            }

            @Override
            public String getCaption(@NonNull SessionState state) {
                // captionId is joined into the pattern, so it is read as format text and must not
                // contain a percent sign; titles such as BW01 contain none. %1$d needs toPercent
                // to return an integer type, or String.format throws
                // IllegalFormatConversionException.
                return String.format(captionId + ": %1$d",
                        AppFeaturesTree.toPercent(state.looksModel().getStrength()));
            }
        });

        // The position comes straight from the strength that updateValue writes, so reading it
        // back after an update gives that update's newValue.
        sliderBuilder.setValueProvider(state -> state.looksModel().getStrength());

        return sliderBuilder.build();
    }

    /**
     * Loads the preset's stored session and returns what the detector's hasAnyProFeature reports
     * for it; the pack methods store this boolean with setAvailable. It is called once per preset
     * while the tree is built, 86 loads in total. It depends on createFeatureNode having set
     * proFeaturesDetector.
     */
    public final boolean isPackAvailable(@NonNull String packId,
                                         @NonNull Context context) {
        SessionState packSession = LooksRepository.loadSession(packId, context);
        return proFeaturesDetector.hasAnyProFeature(packSession);
    }

    /**
     * Adds six shadow presets, SH01 to SH06, at indices 1 to 6. This is the first pack that
     * buildPackNodes calls, so the builder it receives holds only style and policy, with no
     * per-item fields yet.
     */
    @NonNull
    public final ImmutableList<FeatureNode> shadowsPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // The pack label comes from looks_shadows_pack_title and the colour from
        // looks_shadows_pack_color. All six presets share this one instance.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_shadows_pack_title))
                .setColorRes(R.color.looks_shadows_pack_color)
                .build();

        // SH01 is the first preset on the shared builder, so every per-item field set below starts
        // unset. From SH02 on, each setter replaces the previous preset's value.
        builder.setId("929C8AD5-98F7-4F52-9D17-9219A5CD00C7");
        builder.setTitle("SH01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sh01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode sh01 = FeatureNode.create(builder.build(), null);

        builder.setId("B4E0840E-E932-4676-805A-1CEC1BB5E390");
        builder.setTitle("SH02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sh02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode sh02 = FeatureNode.create(builder.build(), null);

        builder.setId("6540D87A-71D5-46FE-BB6D-1D09B784515F");
        builder.setTitle("SH03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sh03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode sh03 = FeatureNode.create(builder.build(), null);

        builder.setId("15A21210-431D-470F-B0E1-2804A3D0C7CF");
        builder.setTitle("SH04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sh04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode sh04 = FeatureNode.create(builder.build(), null);

        builder.setId("4014714A-3A0F-41BC-8BF4-089869B11921");
        builder.setTitle("SH05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sh05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode sh05 = FeatureNode.create(builder.build(), null);

        builder.setId("3F16C429-C38F-4AF5-890C-646B374BC19C");
        builder.setTitle("SH06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sh06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode sh06 = FeatureNode.create(builder.build(), null);

        // These six nodes follow the none entry directly in the child list.
        return ImmutableList.of(sh01, sh02, sh03, sh04, sh05, sh06);
    }

    /**
     * Adds six lovely presets, LV01 to LV06, the thirteenth pack, at indices 64 to 69. The builder
     * arrives holding FA06 from the fantasy pack and leaves holding LV06 for the night pack.
     */
    @NonNull
    public final ImmutableList<FeatureNode> lovelyPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Shared by all six LV presets; it is built once per call, not once per preset.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_lovely_pack_title))
                .setColorRes(R.color.looks_lovely_pack_color)
                .build();

        builder.setId("EE236A02-4905-4914-A298-18C7C322E4C6");
        builder.setTitle("LV01");
        // The repository load behind this check uses the id just set, so each LV preset's
        // availability reflects its own stored session.
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_lv01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode lv01 = FeatureNode.create(builder.build(), null);

        builder.setId("958D1C4B-8B9E-485C-BFC8-E87D46172879");
        builder.setTitle("LV02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_lv02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode lv02 = FeatureNode.create(builder.build(), null);

        builder.setId("B23E6CBE-1463-4E4D-AEAB-A1093DF969C9");
        builder.setTitle("LV03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_lv03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode lv03 = FeatureNode.create(builder.build(), null);

        builder.setId("376E8499-6B4F-4E50-8AF7-E8ABCEE2935C");
        builder.setTitle("LV04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_lv04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode lv04 = FeatureNode.create(builder.build(), null);

        builder.setId("0FCD2517-9A7C-43C7-88B4-FCF6681A0604");
        builder.setTitle("LV05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_lv05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode lv05 = FeatureNode.create(builder.build(), null);

        builder.setId("9B404E44-F858-401E-9E81-5A1E9B7BB420");
        builder.setTitle("LV06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_lv06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode lv06 = FeatureNode.create(builder.build(), null);

        // LV01 to LV06 keep this order in the child list.
        return ImmutableList.of(lv01, lv02, lv03, lv04, lv05, lv06);
    }

    /**
     * Adds six dusk presets, DU01 to DU06, the seventh pack, at indices 30 to 35, between graceful
     * and winter wonder.
     */
    @NonNull
    public final ImmutableList<FeatureNode> duskPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Label and colour come from the dusk resources; every DU preset carries this same pack
        // info.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_dusk_pack_title))
                .setColorRes(R.color.looks_dusk_pack_color)
                .build();

        builder.setId("E7632477-FFFC-4756-979A-F3BFDBD1BFC4");
        builder.setTitle("DU01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_du01));
        // The handler built here keeps the title DU01 for its caption even after the builder's
        // title changes to DU02 below.
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode du01 = FeatureNode.create(builder.build(), null);

        builder.setId("DA6EBADE-A708-499E-A6BE-3D79F51F52C7");
        builder.setTitle("DU02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_du02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode du02 = FeatureNode.create(builder.build(), null);

        builder.setId("DAB96A63-EF69-43A5-BC6A-80D410EED05F");
        builder.setTitle("DU03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_du03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode du03 = FeatureNode.create(builder.build(), null);

        builder.setId("3361CFE3-9B47-40CF-9AA2-30F5FDB51662");
        builder.setTitle("DU04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_du04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode du04 = FeatureNode.create(builder.build(), null);

        builder.setId("9D9D4F26-5649-4CC7-A4A5-693444951F8B");
        builder.setTitle("DU05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_du05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode du05 = FeatureNode.create(builder.build(), null);

        builder.setId("1A7FC814-2173-45D3-BE96-B8846E1D484B");
        builder.setTitle("DU06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_du06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode du06 = FeatureNode.create(builder.build(), null);

        // DU01 to DU06 keep this order in the child list.
        return ImmutableList.of(du01, du02, du03, du04, du05, du06);
    }

    /**
     * Adds four winter wonder presets, WW01 to WW04, the eighth pack, at indices 36 to 39. It
     * follows the same per-preset sequence as the other packs on the shared builder.
     */
    @NonNull
    public final ImmutableList<FeatureNode> winterWonderPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Uses the winter wonder title and colour resources; all four WW presets share this
        // instance.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_winter_wonder_pack_title))
                .setColorRes(R.color.looks_winter_wonder_pack_color)
                .build();

        builder.setId("68948496-CCCD-4F35-AE11-169034FD5501");
        builder.setTitle("WW01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ww01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        // This slider reloads the WW01 session on each change, because it captures the id set
        // above.
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ww01 = FeatureNode.create(builder.build(), null);

        builder.setId("06D16797-DB35-4468-9DFB-5212140A3D18");
        builder.setTitle("WW02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ww02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ww02 = FeatureNode.create(builder.build(), null);

        builder.setId("4F91ADFA-61F0-405F-8FC0-E1D2E388F92A");
        builder.setTitle("WW03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ww03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ww03 = FeatureNode.create(builder.build(), null);

        builder.setId("02855E01-2A0F-4DB7-9798-E69EF26ED4F7");
        builder.setTitle("WW04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ww04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ww04 = FeatureNode.create(builder.build(), null);

        // Four nodes, so the vibrant pack that follows starts at index 40.
        return ImmutableList.of(ww01, ww02, ww03, ww04);
    }

    /**
     * Adds six enchanted presets, EN01 to EN06, the eleventh pack, at indices 52 to 57, between
     * rainbow and fantasy.
     */
    @NonNull
    public final ImmutableList<FeatureNode> enchantedPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Label and colour come from the enchanted resources and apply to every EN preset.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_enchanted_pack_title))
                .setColorRes(R.color.looks_enchanted_pack_color)
                .build();

        builder.setId("A645E6A5-6160-435B-A19C-C11AD434E915");
        builder.setTitle("EN01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        // Each EN preset points to its own drawable, so no thumbnail carries over from the
        // previous preset.
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_en01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode en01 = FeatureNode.create(builder.build(), null);

        builder.setId("5FE7BFC6-4691-410F-8AF5-8838B3ACC8A8");
        builder.setTitle("EN02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_en02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode en02 = FeatureNode.create(builder.build(), null);

        builder.setId("CEE2275C-C6E0-4F3B-A517-A24F7CD633A5");
        builder.setTitle("EN03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_en03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode en03 = FeatureNode.create(builder.build(), null);

        builder.setId("4055D3AA-90A3-4FA1-911B-EE4E03C4D514");
        builder.setTitle("EN04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_en04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode en04 = FeatureNode.create(builder.build(), null);

        builder.setId("F2583B2D-BB61-43E5-84A9-0AEF3B1F4FFB");
        builder.setTitle("EN05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_en05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode en05 = FeatureNode.create(builder.build(), null);

        builder.setId("574D41BD-2C1F-44F8-BFAB-A3448D537C35");
        builder.setTitle("EN06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_en06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode en06 = FeatureNode.create(builder.build(), null);

        // EN01 to EN06 keep this order in the child list.
        return ImmutableList.of(en01, en02, en03, en04, en05, en06);
    }

    /**
     * Adds six rainbow presets, RB01 to RB06, the tenth pack, at indices 46 to 51, between vibrant
     * and enchanted.
     */
    @NonNull
    public final ImmutableList<FeatureNode> rainbowPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // All six RB presets share this label and colour.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_rainbow_pack_title))
                .setColorRes(R.color.looks_rainbow_pack_color)
                .build();

        builder.setId("8F6EBB7E-B5A0-47FC-AFC5-7958E7F671C4");
        builder.setTitle("RB01");
        // The boolean stored here is whatever hasAnyProFeature returns for RB01's stored session.
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_rb01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode rb01 = FeatureNode.create(builder.build(), null);

        builder.setId("43352273-3735-40EA-BA19-EFC32E806ED0");
        builder.setTitle("RB02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_rb02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode rb02 = FeatureNode.create(builder.build(), null);

        builder.setId("B572C48E-BE98-4096-8EAC-EEB9E8930417");
        builder.setTitle("RB03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_rb03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode rb03 = FeatureNode.create(builder.build(), null);

        builder.setId("345F6CD7-CC58-404F-851C-F06E14E33877");
        builder.setTitle("RB04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_rb04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode rb04 = FeatureNode.create(builder.build(), null);

        builder.setId("879B6C74-FB0F-4053-A8C4-B76D0C7094EF");
        builder.setTitle("RB05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_rb05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode rb05 = FeatureNode.create(builder.build(), null);

        builder.setId("56ABD010-A6A7-420E-95AF-A379AA44A544");
        builder.setTitle("RB06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_rb06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode rb06 = FeatureNode.create(builder.build(), null);

        // RB01 to RB06 keep this order in the child list.
        return ImmutableList.of(rb01, rb02, rb03, rb04, rb05, rb06);
    }

    /**
     * Adds six vibrant presets, VB01 to VB06, the ninth pack, at indices 40 to 45, between winter
     * wonder and rainbow.
     */
    @NonNull
    public final ImmutableList<FeatureNode> vibrantPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Built from the vibrant title and colour resources and set on all six VB presets.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_vibrant_pack_title))
                .setColorRes(R.color.looks_vibrant_pack_color)
                .build();

        builder.setId("88867BDC-7164-4492-B4C1-03B8528EB1B2");
        builder.setTitle("VB01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_vb01));
        // The caption for a click on this preset is caption_looks filled with VB01.
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode vb01 = FeatureNode.create(builder.build(), null);

        builder.setId("1DA2D955-264A-4934-9A17-E3B7D0E836EC");
        builder.setTitle("VB02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_vb02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode vb02 = FeatureNode.create(builder.build(), null);

        builder.setId("291263F3-8BED-4181-9F14-B2DA19C1597D");
        builder.setTitle("VB03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_vb03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode vb03 = FeatureNode.create(builder.build(), null);

        builder.setId("D5067A8A-EAF6-4C2D-B6D1-7AF363D19D2B");
        builder.setTitle("VB04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_vb04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode vb04 = FeatureNode.create(builder.build(), null);

        builder.setId("61B774C6-3EA0-496E-BEFD-CA2D673B37A6");
        builder.setTitle("VB05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_vb05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode vb05 = FeatureNode.create(builder.build(), null);

        builder.setId("24CB9C2A-A24D-4695-859B-7E7F07A6DD23");
        builder.setTitle("VB06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_vb06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode vb06 = FeatureNode.create(builder.build(), null);

        // VB01 to VB06 keep this order in the child list.
        return ImmutableList.of(vb01, vb02, vb03, vb04, vb05, vb06);
    }

    /**
     * Adds six fantasy presets, FA01 to FA06, the twelfth pack, at indices 58 to 63, between
     * enchanted and lovely.
     */
    @NonNull
    public final ImmutableList<FeatureNode> fantasyPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // All six FA presets share this label and colour.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_fantasy_pack_title))
                .setColorRes(R.color.looks_fantasy_pack_color)
                .build();

        builder.setId("24AEFDC5-AA7B-4D75-B089-F337439E450A");
        builder.setTitle("FA01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fa01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        // The slider caption for this preset reads FA01 followed by a colon and the percent value
        // from AppFeaturesTree.toPercent.
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa01 = FeatureNode.create(builder.build(), null);

        builder.setId("0EFC12FA-E418-4A0B-A717-56604D9B758F");
        builder.setTitle("FA02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fa02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa02 = FeatureNode.create(builder.build(), null);

        builder.setId("96BF8A6B-3137-43A9-B92D-A822114D1295");
        builder.setTitle("FA03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fa03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa03 = FeatureNode.create(builder.build(), null);

        builder.setId("FC76A335-E513-4AF1-80AC-86994B67D059");
        builder.setTitle("FA04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fa04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa04 = FeatureNode.create(builder.build(), null);

        builder.setId("F5CEA8FC-4398-46D2-85F9-373344AE4270");
        builder.setTitle("FA05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fa05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa05 = FeatureNode.create(builder.build(), null);

        builder.setId("88804767-C2F4-43FE-8E3B-5CDD6BA28D31");
        builder.setTitle("FA06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fa06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa06 = FeatureNode.create(builder.build(), null);


        // FA01 to FA06 keep this order in the child list.
        return ImmutableList.of(fa01, fa02, fa03, fa04, fa05, fa06);
    }

    /**
     * Adds five sparkle presets, SP01 to SP05, the third pack, at indices 11 to 15, between day
     * and black-and-white. The local variables use fa names, but the items they hold are the SP
     * presets set up in each block.
     */
    @NonNull
    public final ImmutableList<FeatureNode> sparklePackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Built from the sparkle title and colour resources and shared by all five SP presets.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_sparkle_pack_title))
                .setColorRes(R.color.looks_sparkle_pack_color)
                .build();

        // The builder arrives holding DA04 from the day pack; this setId is the first of the seven
        // fields each SP block replaces.
        builder.setId("EA18B225-71F5-4E01-8F64-F50A4878C4EA");
        builder.setTitle("SP01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sp01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa01 = FeatureNode.create(builder.build(), null);

        builder.setId("80E30AC3-CB97-4F56-A849-158CDA2ABD64");
        builder.setTitle("SP02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sp02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa02 = FeatureNode.create(builder.build(), null);

        builder.setId("337B166E-5ABA-431B-A528-54F59A5BC969");
        builder.setTitle("SP03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sp03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa03 = FeatureNode.create(builder.build(), null);

        builder.setId("F1291871-5172-4EEB-BA1C-ADF30F54D2C7");
        builder.setTitle("SP04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sp04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa04 = FeatureNode.create(builder.build(), null);

        builder.setId("B300DDF8-54C5-4BAD-B8D5-5263C96BB4BA");
        builder.setTitle("SP05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_sp05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fa05 = FeatureNode.create(builder.build(), null);

        // Five nodes, so the black-and-white pack that follows starts at index 16.
        return ImmutableList.of(fa01, fa02, fa03, fa04, fa05);
    }

    /**
     * Adds four night presets, NT01 to NT04, the fourteenth pack, at indices 70 to 73, between
     * lovely and storm.
     */
    @NonNull
    public final ImmutableList<FeatureNode> nightPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // All four NT presets share this label and colour.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_night_pack_title))
                .setColorRes(R.color.looks_night_pack_color)
                .build();

        builder.setId("5ED832F9-387F-4F52-8603-B490C2915615");
        builder.setTitle("NT01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_nt01));
        // The click on this preset blends the current state toward NT01's stored session at 0.7.
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode nt01 = FeatureNode.create(builder.build(), null);

        builder.setId("683C1579-D304-4D98-B277-65486119443D");
        builder.setTitle("NT02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_nt02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode nt02 = FeatureNode.create(builder.build(), null);

        builder.setId("1FA4BA71-C1D0-4686-B07B-BE4838DBFDE4");
        builder.setTitle("NT03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_nt03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode nt03 = FeatureNode.create(builder.build(), null);

        builder.setId("4FAB9879-D6AC-4CB6-B0EF-F1BCFB57D4F9");
        builder.setTitle("NT04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_nt04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode nt04 = FeatureNode.create(builder.build(), null);

        // Four nodes, so the storm pack that follows starts at index 74.
        return ImmutableList.of(nt01, nt02, nt03, nt04);
    }

    /**
     * Adds three storm presets, ST01 to ST03, the fifteenth pack, at indices 74 to 76. With three
     * presets it is the smallest pack.
     */
    @NonNull
    public final ImmutableList<FeatureNode> stormPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Built from the storm title and colour resources and shared by the three ST presets.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_storm_pack_title))
                .setColorRes(R.color.looks_storm_pack_color)
                .build();

        builder.setId("9F3C3EB8-1AF6-47BE-938A-D5E00BC14C87");
        builder.setTitle("ST01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_st01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        // The slider built here runs from 0.0 to 1.0 and writes its value as the strength of the
        // looks model.
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode st01 = FeatureNode.create(builder.build(), null);

        builder.setId("3C22E898-BECB-4578-ACA3-89CBDF714F8E");
        builder.setTitle("ST02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_st02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode st02 = FeatureNode.create(builder.build(), null);

        builder.setId("410282A4-91CC-4FA8-8A72-014298FA243A");
        builder.setTitle("ST03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_st03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode st03 = FeatureNode.create(builder.build(), null);

        // Three nodes, so the fireworks pack that follows starts at index 77.
        return ImmutableList.of(st01, st02, st03);
    }

    /**
     * Adds five fireworks presets, FW01 to FW05, the sixteenth pack, at indices 77 to 81, between
     * storm and fade.
     */
    @NonNull
    public final ImmutableList<FeatureNode> fireworksPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // All five FW presets share this label and colour.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_fireworks_pack_title))
                .setColorRes(R.color.looks_fireworks_pack_color)
                .build();

        builder.setId("2EF2CEED-16CB-4E61-9830-2121E924A6A3");
        builder.setTitle("FW01");
        // A repository load happens here for FW01, one of the 86 loads made while the tree is
        // built.
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fw01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fw01 = FeatureNode.create(builder.build(), null);

        builder.setId("C153CEDC-61DD-43B4-9114-82460A790BCC");
        builder.setTitle("FW02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fw02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fw02 = FeatureNode.create(builder.build(), null);

        builder.setId("4B814E4F-C85C-482F-82AA-B5C39F967C32");
        builder.setTitle("FW03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fw03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fw03 = FeatureNode.create(builder.build(), null);

        builder.setId("79C7C113-9B92-476F-94D6-BE8B66AB6FA6");
        builder.setTitle("FW04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fw04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fw04 = FeatureNode.create(builder.build(), null);

        builder.setId("E8085265-D056-468A-AA68-3BF09B648DB3");
        builder.setTitle("FW05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fw05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fw05 = FeatureNode.create(builder.build(), null);

        // FW01 to FW05 keep this order in the child list.
        return ImmutableList.of(fw01, fw02, fw03, fw04, fw05);
    }

    /**
     * Adds five fade presets, FD01 to FD05, the seventeenth and last pack, at indices 82 to 86.
     * The builder is left holding FD05's settings after this call, and buildPackNodes uses it no
     * further.
     */
    @NonNull
    public final ImmutableList<FeatureNode> fadePackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // Built from the fade title and colour resources and shared by all five FD presets.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_fade_pack_title))
                .setColorRes(R.color.looks_fade_pack_color)
                .build();

        builder.setId("8FDFB261-ED48-4D1C-A422-E26303B3D16E");
        builder.setTitle("FD01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fd01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        // A null child list makes FD01 a leaf, like every other preset.
        FeatureNode fd01 = FeatureNode.create(builder.build(), null);

        builder.setId("0E772646-604E-439D-9035-4386A8AD4F1C");
        builder.setTitle("FD02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fd02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fd02 = FeatureNode.create(builder.build(), null);

        builder.setId("A7269590-31A9-4670-AF72-D68A7288A043");
        builder.setTitle("FD03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fd03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fd03 = FeatureNode.create(builder.build(), null);

        builder.setId("92FD4D83-EDD9-4AFD-A53E-1208899C38B9");
        builder.setTitle("FD04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fd04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fd04 = FeatureNode.create(builder.build(), null);

        builder.setId("0E351D69-320A-4B85-BEC1-A123B1FE3A92");
        builder.setTitle("FD05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_fd05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode fd05 = FeatureNode.create(builder.build(), null);

        // FD05 ends the child list at index 86.
        return ImmutableList.of(fd01, fd02, fd03, fd04, fd05);
    }

    /**
     * Adds six light leaks presets, LL01 to LL06, the fifth pack, at indices 20 to 25, between
     * black-and-white and graceful.
     */
    @NonNull
    public final ImmutableList<FeatureNode> lightLeaksPackNodes(@NonNull Context context, FeatureItem.Builder builder) {
        // The label comes from looks_light_leaks_pack_title and the colour from
        // looks_lightleaks_pack_color; the two resource names are spelled differently.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_light_leaks_pack_title))
                .setColorRes(R.color.looks_lightleaks_pack_color)
                .build();

        builder.setId("F9BFCFC0-A3FC-4DFD-B127-5B9C682CACF5");
        builder.setTitle("LL01");
        // Availability is computed from LL01's stored session, because the id was set just above.
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ll01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ll01 = FeatureNode.create(builder.build(), null);

        builder.setId("964C6CDA-C511-44C2-BF83-E3864E33B7B9");
        builder.setTitle("LL02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ll02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ll02 = FeatureNode.create(builder.build(), null);

        builder.setId("1EA7AFCB-EABB-492D-B3D9-086A937899CF");
        builder.setTitle("LL03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ll03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ll03 = FeatureNode.create(builder.build(), null);

        builder.setId("4DC92BAD-D772-463A-BB03-A2BD40F6E25D");
        builder.setTitle("LL04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ll04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ll04 = FeatureNode.create(builder.build(), null);

        builder.setId("C8339C3A-D76B-40E9-9B09-45C8F81051EC");
        builder.setTitle("LL05");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ll05));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ll05 = FeatureNode.create(builder.build(), null);

        builder.setId("344F794A-0690-4540-A634-5D6458ED5F5E");
        builder.setTitle("LL06");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_ll06));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode ll06 = FeatureNode.create(builder.build(), null);

        // LL01 to LL06 keep this order in the child list.
        return ImmutableList.of(ll01, ll02, ll03, ll04, ll05, ll06);
    }

    /**
     * Adds four day presets, DA01 to DA04, the second pack, at indices 7 to 10, between shadows
     * and sparkle. It receives the builder still holding SH06 from the shadows pack.
     */
    @NonNull
    public final ImmutableList<FeatureNode> dayPackNodes(@NonNull Context context,
                                                         FeatureItem.Builder builder) {
        // All four DA presets share this label and colour.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_day_pack_title))
                .setColorRes(R.color.looks_day_pack_color)
                .build();

        // This setId is the first step that moves the builder from SH06's values to DA01's.
        builder.setId("385F30B0-ABC8-4D0B-A42D-319A60BE2303");
        builder.setTitle("DA01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_da01));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode da01 = FeatureNode.create(builder.build(), null);

        builder.setId("70F6BCE3-15CA-4A75-B5BE-044546BB8B4B");
        builder.setTitle("DA02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_da02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode da02 = FeatureNode.create(builder.build(), null);

        builder.setId("A5634C71-4885-4877-B3F5-0299C6B80B79");
        builder.setTitle("DA03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_da03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode da03 = FeatureNode.create(builder.build(), null);

        builder.setId("91D3C992-AEEB-436C-BEFB-3EA1C57AA65F");
        builder.setTitle("DA04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_da04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode da04 = FeatureNode.create(builder.build(), null);

        // Four nodes, so the sparkle pack that follows starts at index 11.
        return ImmutableList.of(da01, da02, da03, da04);
    }

    /**
     * Adds four graceful presets, GR01 to GR04, the sixth pack, at indices 26 to 29, between light
     * leaks and dusk.
     */
    @NonNull
    public final ImmutableList<FeatureNode> gracefulPackNodes(@NonNull Context context,
                                                              FeatureItem.Builder builder) {
        // Built from the graceful title and colour resources and shared by all four GR presets.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setLabel(context.getString(R.string.looks_graceful_pack_title))
                .setColorRes(R.color.looks_graceful_pack_color)
                .build();

        builder.setId("E79B0699-8DD5-49CB-83A7-1A384ED0468C");
        builder.setTitle("GR01");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_gr01));
        // As in every preset, the handler is created after setTitle, so it captures GR01 and not
        // the previous preset's title.
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode gr01 = FeatureNode.create(builder.build(), null);

        builder.setId("E06EE78E-DF92-4078-92BF-21DD8FBB43DE");
        builder.setTitle("GR02");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_gr02));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode gr02 = FeatureNode.create(builder.build(), null);

        builder.setId("2EB2726E-C581-487D-89D2-76C42F20580B");
        builder.setTitle("GR03");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_gr03));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode gr03 = FeatureNode.create(builder.build(), null);

        builder.setId("C3F3DA69-990C-44E6-A355-EA895EE31045");
        builder.setTitle("GR04");
        builder.setAvailable(isPackAvailable(builder.getId(), context));
        builder.setPackInfo(packInfo);
        builder.setThumbnailUri(UriUtils.getResourceUri(context, R.drawable.looks_tn_gr04));
        builder.setClickHandler(makeItemClickHandler(context, builder.getTitle()));
        builder.setSlider(makeIntensitySlider(builder.getTitle(), builder.getId(), context));
        FeatureNode gr04 = FeatureNode.create(builder.build(), null);

        // Four nodes, so the dusk pack that follows starts at index 30.
        return ImmutableList.of(gr01, gr02, gr03, gr04);
    }

    /**
     * Builds the entry with id looks_none that heads the child list. It uses its own builder with
     * the same style and policy as the presets, pack info with a colour but no label, no
     * thumbnail, no slider and availability false. Clicking it clears an applied look with the
     * same merge as the root's long click, and does nothing when no look is set.
     */
    @NonNull
    public final FeatureNode buildNoneNode(@NonNull Context context) {
        // Only a colour resource is set here, unlike the preset packs, which also set a label.
        final FeatureItemsPackInfo packInfo = FeatureItemsPackInfo.newBuilder()
                .setColorRes(R.color.none_pack_color)
                .build();

        FeatureItem.Builder builder = FeatureItem.builder().
                setStyle(ToolbarItemStyle.PACK).
                setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT);
        // Must equal the fallback in the root's selected-child provider, so the none entry is
        // reported as selected when no look is applied.
        builder.setId("looks_none");
        builder.setTitle(context.getString(R.string.toolbar_item_none));
        // Fixed at false; no repository session is loaded and isPackAvailable is not called for
        // this entry.
        builder.setAvailable(false);
        builder.setPackInfo(packInfo);
        builder.setClickHandler(new FeatureItem.ItemClickedHandler() {
            @Override
            public SessionStateChange onItemClicked(
                    @NonNull String itemId, @NonNull SessionState currentState, @NonNull Resources resources) {

                // Tests getLook().isPresent(), while the root's long click tests hasLook. With no
                // look the click returns SessionStateChange.empty() and leaves the state
                // unchanged.
                boolean isThereLook = currentState.looksModel().getLook().isPresent();
                if (!isThereLook) {
                    return SessionStateChange.empty();
                }

                // Uses the same caption_looks format as a preset click, filled with the none label
                // instead of a preset title.
                String noLookCaption = context.getString(R.string.toolbar_item_none);
                String noLookEditHistory = context.getString(R.string.caption_looks, noLookCaption);

                // Same reset expression as the root's long click, so both give the same state for
                // the same current state.
                SessionState noLookState = SessionState.mergeModels(currentState,
                        SessionState.builder().build());

                return SessionStateChange.ofStateAndMessage(noLookState, noLookEditHistory);
            }
        });

        // A null child list makes the none entry a leaf, like the presets that follow it.
        return FeatureNode.create(builder.build(), null);
    }

}
