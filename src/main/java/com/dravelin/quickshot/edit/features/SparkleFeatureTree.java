/*
 * Builds the sparkle branch of the editor toolbar as a tree of FeatureNode objects whose handlers
 * each turn a SessionState into a new one. createFeatureNode stores the pro configuration and
 * builds the root item with dirty-dot, selected-child and long-press handlers. It then attaches
 * the children from createPackChildNodes: a "none" node followed by nine preset nodes from
 * createSparklePackNodes. Each preset node gets a click handler that switches to that preset, a
 * density slider, and four adjustment children (random, density, size, opacity) from
 * createAdjustmentNodes. Every handler copies the current state with toBuilder, replaces its
 * SparklesModel and returns the result as a SessionStateChange, a SessionStep or a plain state.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.features.SparklesModel;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

/**
 * Builds the feature tree of the sparkle feature.
 */
public class SparkleFeatureTree implements AppFeaturesTree.FeatureTree {
    /**
     * Set by createFeatureNode and read by isProFeature while the preset nodes are built. It stays
     * null until createFeatureNode runs, so createFeatureNode must be called before isProFeature
     * or any method that builds preset nodes.
     */
    public ProFeaturesConfiguration proFeaturesConfiguration;

    /**
     * Entry point: stores the configuration, builds the root "sparkles" item and returns it
     * together with the none and preset children. The handlers capture context for their captions,
     * so the strings resolve against this context whenever a handler runs later.
     */
    @Override
    public FeatureNode createFeatureNode(Context context,
            ProFeaturesConfiguration proFeaturesConfiguration) {
        // This has to come before createPackChildNodes at the end of this method, because building
        // each preset node calls isProFeature, which reads this field.
        this.proFeaturesConfiguration = proFeaturesConfiguration;

        final FeatureItem.Builder builder = FeatureItem.builder();

        builder.setId("sparkles");
        builder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
        builder.setStyle(ToolbarItemStyle.ICON);
        builder.setThumbnailRes(R.raw.sparkle_tn);
        builder.setDisabled(false);
        builder.setBadgeRes(R.drawable.ic_new_badge);
        builder.setTitle(
                context.getString(R.string.toolbar_item_sparkle));

        // The root shows a dirty dot whenever hasSparkle returns true for the state passed in.
        builder.setDisplayDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
            @Override
            public boolean shouldDisplayDirtyDot(SessionState state) {
                return state.sparklesModel().hasSparkle();
            }
        });

        // Reports which child looks selected: the current sparkle id, or "sparkles_none" when the
        // id is empty. That is the id createNonePackNode gives the none item, so with no sparkle
        // the none item is shown as selected, and the two strings must stay in step.
        builder.setSelectedChildProvider(new FeatureItem.SelectedChildProvider() {
            @Override
            public String getSelectedChildId(SessionState state) {
                return state.sparklesModel().getSparkleId().orElse("sparkles_none");
            }
        });

        builder.setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
            @Nullable
            @Override
            public Optional<SessionStep> onItemLongClicked(String tappedId,
                    SessionState currentState, Resources resources) {
                // Without a sparkle there is nothing to reset, so an empty Optional tells the
                // caller that no step is recorded.
                if (!currentState.sparklesModel().hasSparkle()) {
                    return Optional.empty();
                }

                final SessionState.Builder newState =
                        currentState.toBuilder();
                final SparklesModel.Builder sparklesBuilder =
                        currentState.sparklesModel().toBuilder();
                // Only the sparkle id is cleared. Density, size, opacity and strokes copied by
                // toBuilder keep their current values in the new model.
                sparklesBuilder.setSparkleId(Optional.empty());
                newState.setSparklesModel(sparklesBuilder.build());

                return Optional.of(
                        SessionStep.builder()
                                .setState(newState.build())
                                .setLabel(context.getString(R.string.caption_reset_sparkle))
                                .build()
                );
            }
        });

        // The list holds the none node first and then the nine presets, in the order
        // createPackChildNodes assembles them.
        final ImmutableList<FeatureNode> packNodes = createPackChildNodes(context);

        return FeatureNode.create(builder.build(), packNodes);
    }

    /**
     * Prepares one shared builder with the pack style, the overflow icon and the
     * SELECT_AND_TAP_TO_ENTER policy. createSparklePackNodes then overwrites the per-preset
     * fields, so these three settings apply to all nine preset items but not to the none item,
     * which is built separately.
     */
    public final ImmutableList<FeatureNode> createPackChildNodes(Context context) {
        final FeatureItem.Builder builder = FeatureItem.builder();

        builder.setStyle(ToolbarItemStyle.PACK);
        builder.setIconRes(R.drawable.ic_more_24_24);
        builder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_TAP_TO_ENTER);

        final ArrayList<FeatureNode> nodes = new ArrayList<>();
        // The none node is added first, so it sits at index 0 ahead of the presets.
        nodes.add(createNonePackNode(context));

        nodes.addAll(
                createSparklePackNodes(context, builder)
        );
        // ImmutableList.copyOf freezes the list, so callers cannot add or remove children.
        return ImmutableList.copyOf(nodes);
    }

    /**
     * Builds four leaf nodes, each with null children, for one preset: random, density, size and
     * opacity. Their ids are parentItemId plus a suffix, so for "SP03" they are "SP03_random",
     * "SP03_density", "SP03_size" and "SP03_opacity". It runs once per preset, so every preset
     * gets its own items and handlers.
     */
    public final List<FeatureNode> createAdjustmentNodes(Context context, String parentItemId) {
        final List<FeatureNode> children = ImmutableList.of(

                //Random
                FeatureNode.create(
                        FeatureItem.builder()
                                .setId(parentItemId + "_random")
                                .setTitle(context.getString(R.string.toolbar_item_random))
                                .setActivationPolicy(FeatureItem.ActivationPolicy.NONE)
                                .setStyle(ToolbarItemStyle.ICON)
                                .setIconRes(R.drawable.ic_toolbar_icon_random)
                                .setItemClickedHandler(new FeatureItem.ItemClickedHandler() {
                                    // Randomizes density, size and opacity in one click and keeps
                                    // the sparkle id and every other field copied from the current
                                    // model.
                                    @Override
                                    public SessionStateChange onItemClicked(String itemId,
                                            SessionState currentState, Resources resources) {

                                        // A new Random is created on each click, so each press
                                        // draws fresh values.
                                        final Random random = new Random();
                                        // Maps nextFloat, which lies in [0, 1), into [0.6, 1.0). A
                                        // draw of 0.5 gives 0.6 + 0.4 × 0.5 = 0.8, so randomized
                                        // sparkles never fall below 60 percent opacity.
                                        final float opacity =
                                                0.6F + (1.0F - 0.6F) * random.nextFloat();
                                        final SessionState.Builder newState =
                                                currentState.toBuilder();

                                        final SparklesModel.Builder sparklesBuilder =
                                                currentState.sparklesModel().toBuilder();
                                        // Density and size take the raw draw in [0, 1), the same
                                        // range as the 0 to 1 bounds of their sliders.
                                        sparklesBuilder.setDensity(random.nextFloat());
                                        sparklesBuilder.setSize(random.nextFloat());
                                        sparklesBuilder.setOpacity(opacity);
                                        newState.setSparklesModel(sparklesBuilder.build());

                                        // The message shown with the change is the same text as
                                        // the item's title.
                                        return SessionStateChange.ofStateAndMessage(
                                                newState.build(),
                                                context.getString(R.string.toolbar_item_random));
                                    }
                                })
                                .build(),
                        null
                ),

                //Density slider
                FeatureNode.create(
                        FeatureItem.builder()
                                .setId(parentItemId + "_density")
                                .setTitle(context.getString(R.string.toolbar_item_density))
                                .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT)
                                .setStyle(ToolbarItemStyle.NUMBER)
                                .setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
                                    // A long press resets density to the preset value of the
                                    // current sparkle id. SparklesModel.fromSparkleId supplies
                                    // that preset and receives null when no sparkle id is set.
                                    @Override
                                    public Optional<SessionStep> onItemLongClicked(String tappedId,
                                            SessionState currentState, Resources resources) {
                                        final SparklesModel sparklesModel =
                                                SparklesModel.fromSparkleId(
                                                        currentState.sparklesModel()
                                                                .getSparkleId()
                                                                .orElse(null));
                                        // This is an exact float comparison. If density already
                                        // equals the preset, no step is produced, so a second
                                        // reset in a row records nothing.
                                        if (currentState.sparklesModel().getDensity()
                                                == sparklesModel.getDensity()) {
                                            return Optional.empty();
                                        }

                                        final float defaultValueDensity =
                                                sparklesModel.getDensity();
                                        final SessionState.Builder newState =
                                                currentState.toBuilder();
                                        final SparklesModel.Builder sparklesBuilder =
                                                currentState.sparklesModel().toBuilder();
                                        sparklesBuilder.setDensity(defaultValueDensity);
                                        newState.setSparklesModel(sparklesBuilder.build());
                                        final SessionState newSessionState = newState.build();
                                        // The caption shows the restored density as a percent
                                        // through AppFeaturesTree.toPercent, the same conversion
                                        // the slider caption uses.
                                        final int percent =
                                                AppFeaturesTree.toPercent(defaultValueDensity);
                                        return Optional.of(
                                                SessionStep.builder()
                                                        .setState(newSessionState)
                                                        .setLabel(context.getString(
                                                                R.string.caption_density, percent))
                                                        .build()
                                        );
                                    }
                                })
                                .setSlider(FeatureItem.FeatureItemSlider.builder()
                                        .setMinValue(0)
                                        .setMaxValue(1)
                                        .setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
                                            // The caption shown while sliding comes from the
                                            // density stored in the given state, not from the
                                            // slider position.
                                            @Override
                                            public String getCaption(SessionState state) {
                                                final int percent = AppFeaturesTree.toPercent(
                                                        state.sparklesModel().getDensity());
                                                return context.getString(R.string.caption_density,
                                                        percent);
                                            }

                                            // Writes the slider value straight into density. The
                                            // only range applied here is the slider's 0 to 1
                                            // bounds, and the rest of the model is copied
                                            // unchanged.
                                            @Nullable
                                            @Override
                                            public SessionState updateValue(float value,
                                                    SessionState currentState) {
                                                final SessionState.Builder newState =
                                                        currentState.toBuilder();
                                                final SparklesModel.Builder sparklesBuilder =
                                                        currentState.sparklesModel().toBuilder();
                                                sparklesBuilder.setDensity(value);
                                                newState.setSparklesModel(sparklesBuilder.build());

                                                return newState.build();
                                            }
                                        })
                                        .setValueProvider(state -> state.sparklesModel().getDensity())
                                        .build())
                                .build(), null
                ),

                //Size slider
                FeatureNode.create(
                        FeatureItem.builder()
                                .setId(parentItemId + "_size")
                                .setTitle(context.getString(R.string.toolbar_item_size))
                                .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT)
                                .setStyle(ToolbarItemStyle.NUMBER)
                                .setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
                                    @Override
                                    public Optional<SessionStep> onItemLongClicked(String tappedId,
                                            SessionState currentState, Resources resources) {
                                        // The size item edits the model's size. Its reset target
                                        // is the preset size of the selected sparkle id.
                                        final SparklesModel sparklesModel =
                                                SparklesModel.fromSparkleId(
                                                        currentState.sparklesModel()
                                                                .getSparkleId()
                                                                .orElse(null));

                                        // No step is returned when the size already equals the
                                        // preset value, so an unchanged reset records nothing.
                                        if (currentState.sparklesModel().getSize()
                                                == sparklesModel.getSize()) {
                                            return Optional.empty();
                                        }

                                        final float defaultSizeValue = sparklesModel.getSize();
                                        final SessionState.Builder newState =
                                                currentState.toBuilder();
                                        final SparklesModel.Builder sparklesBuilder =
                                                currentState.sparklesModel().toBuilder();
                                        // Only size is replaced. Density, opacity and the sparkle
                                        // id keep their current values.
                                        sparklesBuilder.setSize(defaultSizeValue);
                                        newState.setSparklesModel(sparklesBuilder.build());
                                        final SessionState newSessionState = newState.build();
                                        // This uses the same percent conversion as the size slider
                                        // caption, so the reset caption matches what the slider
                                        // shows.
                                        final int percent =
                                                AppFeaturesTree.toPercent(defaultSizeValue);
                                        return Optional.of(
                                                SessionStep.builder()
                                                        .setState(newSessionState)
                                                        .setLabel(context.getString(
                                                                R.string.caption_size, percent))
                                                        .build()
                                        );
                                    }
                                })
                                .setSlider(FeatureItem.FeatureItemSlider.builder()
                                        .setMinValue(0)
                                        .setMaxValue(1)
                                        .setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
                                            // The caption follows the size stored in the state
                                            // passed in.
                                            @Override
                                            public String getCaption(SessionState state) {
                                                final int percent = AppFeaturesTree.toPercent(
                                                        state.sparklesModel().getSize());
                                                return context.getString(R.string.caption_size,
                                                        percent);
                                            }

                                            // The slider value goes directly into size and is
                                            // bounded here only by the slider's 0 to 1 range.
                                            @Nullable
                                            @Override
                                            public SessionState updateValue(float value,
                                                    SessionState currentState) {
                                                final SessionState.Builder newState =
                                                        currentState.toBuilder();
                                                final SparklesModel.Builder sparklesBuilder =
                                                        currentState.sparklesModel().toBuilder();
                                                sparklesBuilder.setSize(value);
                                                newState.setSparklesModel(sparklesBuilder.build());

                                                return newState.build();
                                            }
                                        })
                                        .setValueProvider(state -> state.sparklesModel().getSize())
                                        .build())
                                .build(), null
                ),

                //Opacity slider
                FeatureNode.create(
                        FeatureItem.builder()
                                .setId(parentItemId + "_opacity")
                                .setTitle(context.getString(R.string.toolbar_item_opacity))
                                .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT)
                                .setStyle(ToolbarItemStyle.NUMBER)
                                .setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
                                    // Unlike density and size, the opacity reset target comes from
                                    // a default-built model and does not depend on the selected
                                    // sparkle id. There is no equality check, so a step is
                                    // returned even when opacity already has that value.
                                    @Override
                                    public Optional<SessionStep> onItemLongClicked(String tappedId,
                                            SessionState currentState, Resources resources) {

                                        // A whole default model is built only to read its opacity;
                                        // none of its other fields are used.
                                        final float opacity =
                                                SparklesModel.defaultBuilder().build().getOpacity();
                                        final SessionState.Builder newState =
                                                currentState.toBuilder();

                                        final SparklesModel.Builder sparklesBuilder =
                                                currentState.sparklesModel().toBuilder();
                                        sparklesBuilder.setOpacity(opacity);
                                        newState.setSparklesModel(sparklesBuilder.build());
                                        final SessionState newSessionState = newState.build();
                                        final int percent = AppFeaturesTree.toPercent(opacity);
                                        return Optional.of(
                                                SessionStep.builder()
                                                        .setState(newSessionState)
                                                        .setLabel(context.getString(
                                                                R.string.caption_opacity, percent))
                                                        .build()
                                        );
                                    }
                                })
                                .setSlider(FeatureItem.FeatureItemSlider.builder()
                                        .setMinValue(0)
                                        .setMaxValue(1)
                                        .setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
                                            // The caption follows the opacity stored in the given
                                            // state.
                                            @Override
                                            public String getCaption(SessionState state) {
                                                final int percent = AppFeaturesTree.toPercent(
                                                        state.sparklesModel().getOpacity());
                                                return context.getString(
                                                                R.string.caption_opacity,
                                                                percent);
                                            }

                                            @Nullable
                                            @Override
                                            public SessionState updateValue(float value,
                                                    SessionState currentState) {
                                                final SessionState.Builder newState =
                                                        currentState.toBuilder();
                                                final SparklesModel.Builder sparklesBuilder =
                                                        currentState.sparklesModel().toBuilder();
                                                // Stores the slider value as opacity, with the same
                                                // 0 to 1 bounds as the other sliders.
                                                sparklesBuilder.setOpacity(value);
                                                newState.setSparklesModel(sparklesBuilder.build());

                                                return newState.build();
                                            }
                                        })
                                        .setValueProvider(state -> state.sparklesModel().getOpacity())
                                        .build())
                                .build(),
                        null
                )
        );

        return children;
    }


    /**
     * Builds the leaf that removes the sparkle. Its id "sparkles_none" matches the fallback of the
     * root's selected-child provider. It has its own pack info that sets only a color, not the
     * shared sparkle pack info of the presets, and it is never marked pro.
     */
    public final FeatureNode createNonePackNode(Context context) {
        final FeatureItemsPackInfo packNoneInfo = FeatureItemsPackInfo.newBuilder()
                .setColorRes(R.color.none_pack_color).build();

        final FeatureItem packNoneItem = FeatureItem.builder()
                .setStyle(ToolbarItemStyle.PACK)
                .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_NO_DESELECT)
                .setId("sparkles_none")
                .setTitle(context.getString(R.string.toolbar_item_none))
                .setPro(false)
                .setPackInfo(packNoneInfo)
                .setItemClickedHandler(new FeatureItem.ItemClickedHandler() {
                    @Override
                    public SessionStateChange onItemClicked(String tappedId,
                            SessionState currentState, Resources resources) {
                        // When no sparkle id is set, the tap returns an empty change, so repeated
                        // taps on none record nothing.
                        if (!currentState.sparklesModel().getSparkleId().isPresent()) {
                            return SessionStateChange.empty();
                        }


                        final String noneString = context.getString(R.string.toolbar_item_none);
                        // The message reuses the sparkle caption with the localized "none" title
                        // as its argument.
                        final String message =
                                context.getString(R.string.caption_sparkle, noneString);

                        SessionState.Builder sparklesState = currentState.toBuilder();
                        SparklesModel.Builder model = currentState.sparklesModel().toBuilder();
                        model.setSparkleId(Optional.empty());
                        sparklesState.setSparklesModel(model.build());

                        // Unlike the preset click handler, this passes the new state through
                        // SessionState.mergeModels together with currentState before returning it.
                        return SessionStateChange.ofStateAndMessage(
                                SessionState.mergeModels(currentState, sparklesState.build()),
                                message
                        );
                    }
                })
                .build();

        return FeatureNode.create(packNoneItem, null);
    }

    /**
     * Returns a click handler for one preset. The label is captured for the caption message, and
     * the tapped item's id is used as the preset key.
     */
    public final FeatureItem.ItemClickedHandler createPackClickHandler(final Context context,
            String label) {
        return new FeatureItem.ItemClickedHandler() {
            @Override
            public SessionStateChange onItemClicked(String tappedId, SessionState currentState,
                    Resources resources) {
                SparklesModel model = currentState.sparklesModel();
                // Tapping the preset that is already selected returns an empty change, so it
                // neither resets the adjustments nor records a step.
                if (tappedId.equals(model.getSparkleId().orElse(null))) {
                    return SessionStateChange.empty();
                }

                final SessionState.Builder newState = currentState.toBuilder();
                // Starts from the preset values for the tapped id, so switching presets discards
                // the current density, size and opacity edits. Only strokes are carried over from
                // the old model.
                final SparklesModel.Builder sparklesBuilder =
                        SparklesModel.presetBuilder(tappedId);
                sparklesBuilder.setStrokes(currentState.sparklesModel().getStrokes());
                newState.setSparklesModel(sparklesBuilder.build());

                return SessionStateChange.ofStateAndMessage(
                        newState.build(), context.getString(R.string.caption_sparkle, label));
            }
        };
    }

    /**
     * Builds the slider attached to each preset item itself. It edits density just like the
     * density adjustment node, but its caption comes from String.format on the label rather than
     * from a string resource. For label "SP01" the format string becomes "SP01: %1$d", filled with
     * the density percent.
     */
    public final FeatureItem.FeatureItemSlider createLabeledSlider(final String label) {
        return FeatureItem.FeatureItemSlider.builder()
                .setMinValue(0)
                .setMaxValue(1)
                .setValueUpdater(new FeatureItem.FeatureItemSlider.ValueUpdater() {
                    @Override
                    public String getCaption(SessionState state) {
                        return String.format(label + ": %1$d",
                                AppFeaturesTree.toPercent(state.sparklesModel().getDensity()));
                    }

                    @Nullable
                    @Override
                    public SessionState updateValue(float value, SessionState currentState) {
                        final SessionState.Builder newState = currentState.toBuilder();
                        final SparklesModel.Builder sparklesBuilder =
                                currentState.sparklesModel().toBuilder();
                        // This writes the same density field as the density adjustment slider, so
                        // both sliders always show the same value.
                        sparklesBuilder.setDensity(value);
                        newState.setSparklesModel(sparklesBuilder.build());
                        return newState.build();
                    }
                })
                .setValueProvider(state -> state.sparklesModel().getDensity())
                .build();
    }

    /**
     * Fills the builder shared from createPackChildNodes nine times, once for each preset from
     * SP01 to SP09, and builds a node after each round. Within a round, id and title are set first
     * because isProFeature, createAdjustmentNodes, createPackClickHandler and createLabeledSlider
     * read them back through getId and getTitle. Any field not set again in a round keeps its
     * value from the previous round.
     */
    public final ImmutableList<FeatureNode> createSparklePackNodes(Context context,
            FeatureItem.Builder builder) {
        // One pack info, holding the sparkle label and pack color, is built once and shared by all
        // nine preset items.
        FeatureItemsPackInfo.Builder infoBuilder = FeatureItemsPackInfo.newBuilder();
        infoBuilder.setLabel(context.getString(R.string.sparkle));
        infoBuilder.setColorRes(R.color.effects_sparkle_pack_color);

        FeatureItemsPackInfo packInfo = infoBuilder.build();

        // The id and title are the same preset code, and the title is the text shown in the click
        // caption and the slider caption.
        builder.setId("SP01");
        builder.setTitle("SP01");
        // The item is marked pro only if the configuration lists this id in sparkleFeatureIds.
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        // The item is built from the builder's current values before the next round overwrites
        // them, and its adjustment children are keyed by this preset's id.
        FeatureNode thumbnailNode1 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        // The SP02 round repeats the SP01 steps. Only the id and title change, and the pro flag is
        // looked up again for the new id.
        builder.setId("SP02");
        builder.setTitle("SP02");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode2 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        builder.setId("SP03");
        builder.setTitle("SP03");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode3 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        builder.setId("SP04");
        builder.setTitle("SP04");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode4 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        builder.setId("SP05");
        builder.setTitle("SP05");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode5 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        builder.setId("SP06");
        builder.setTitle("SP06");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode6 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        builder.setId("SP07");
        builder.setTitle("SP07");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode7 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        builder.setId("SP08");
        builder.setTitle("SP08");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode8 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        builder.setId("SP09");
        builder.setTitle("SP09");
        builder.setPro(isProFeature(builder.getId()));
        builder.setPackInfo(packInfo);
        builder.setItemClickedHandler(createPackClickHandler(context, builder.getTitle()));
        builder.setSlider(createLabeledSlider(builder.getTitle()));
        FeatureNode thumbnailNode9 = FeatureNode.create(builder.build(),
                createAdjustmentNodes(context, builder.getId()));

        // This order sets the toolbar order of the presets after the none node.
        return ImmutableList.of(
                thumbnailNode1,
                thumbnailNode2,
                thumbnailNode3,
                thumbnailNode4,
                thumbnailNode5,
                thumbnailNode6,
                thumbnailNode7,
                thumbnailNode8,
                thumbnailNode9);
    }

    /**
     * Checks whether the id is listed in the configured sparkle ids, such as for a preset id like
     * "SP04". It depends on proFeaturesConfiguration having been set by createFeatureNode.
     */
    public final boolean isProFeature(@NonNull String selectionId) {
        return proFeaturesConfiguration.sparkleFeatureIds().contains(selectionId);
    }
}
