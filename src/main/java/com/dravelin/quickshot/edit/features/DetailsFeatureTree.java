/*
 * Builds the details entry of the toolbar: a tap-to-enter parent item and four slider children,
 * each editing one float field of DetailsModel. The children with ids structure, depth, sharpen
 * and grain read and write highlights, exposure, shadows and contrast respectively. Each child
 * uses its field in five places: the dirty dot, the long-press reset, the slider caption, the
 * slider updater and the slider value provider. Every reset and dirty-dot check takes its default
 * from a freshly built DetailsModel, and every change goes through toBuilder on both the state and
 * the model. Moving a child to another field means changing all five places together.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.DetailsModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.Optional;

public class DetailsFeatureTree implements AppFeaturesTree.FeatureTree {
    /**
     * Builds the parent item and attaches the four children from createChildNodes; proFeatures is
     * not read here.
     */
    @Override
    public FeatureNode createFeatureNode(Context context, ProFeaturesConfiguration proFeatures) {
        FeatureItem.Builder structureItem =
                FeatureItem.builder()
                        .setId("details")
                        .setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER)
                        .setStyle(ToolbarItemStyle.ICON)
                        .setIcon(R.drawable.ic_toolbar_icon_details)
                        .setTitle(context.getString(R.string.toolbar_item_details))
                        .setDisplayDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
                            @Override
                            public boolean shouldDisplayDirtyDot(SessionState state) {
                                // The parent's dot relies on isChanged of the model as a whole,
                                // whereas each child compares only its own field against the
                                // default.
                                return state.detailsModel().isChanged();
                            }
                        })
                        .setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
                            @Nullable
                            @Override
                            public Optional<SessionStep> onItemLongClicked(
                                    String id, SessionState state, Resources resources) {
                                // Resets the whole DetailsModel, all four fields at once, and
                                // always returns a step, even when the model already equals the
                                // default; the per-child resets below return empty in that case
                                // instead.
                                var modifiedState = state.toBuilder();
                                modifiedState.setDetailsModel(DetailsModel.builder().build());
                                return Optional.of(
                                        SessionStep.create(modifiedState.build(), context.getString(R.string.caption_reset_details)));
                            }
                        });

        // The children are built on each call and hang under this parent as leaves.
        return FeatureNode.create(structureItem.build(), createChildNodes(context));
    }

    public final ImmutableList<FeatureNode> createChildNodes(Context context) {
        // Structure child: edits highlights with a slider from -1 to 1, the only one of the four
        // whose range goes below zero.
        FeatureItem.Builder structureItemBuilder =
                FeatureItem.builder()
                        .setId("details_structure")
                        .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT)
                        .setStyle(ToolbarItemStyle.ICON)
                        .setIcon(R.drawable.ic_structure)
                        .setTitle(context.getString(R.string.toolbar_item_structure))
                        .setItemLongClickedHandler(new FeatureItem.ItemLongClickedHandler() {
                            @Nullable
                            @Override
                            public Optional<SessionStep> onItemLongClicked(
                                    String id, SessionState state, Resources resources) {
                                // The default is read from a new DetailsModel on each press rather
                                // than stored, so it follows whatever the builder's default is.
                                float newValue = DetailsModel.builder().build().getHighlights();
                                // If highlights already equals the default, the press returns
                                // empty instead of a step that would change nothing.
                                if (state.detailsModel().getHighlights() == newValue) {
                                    return Optional.empty();
                                }
                                SessionState.Builder modifiedState = state.toBuilder();
                                // Only highlights changes; exposure, shadows and contrast are
                                // carried over from the current model.
                                var modifiedDetailsModel = state.detailsModel().toBuilder();
                                modifiedDetailsModel.setHighlights(newValue);
                                modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                // The label uses the same string resource and toPercent conversion
                                // as the slider caption, filled with the default value being
                                // restored.
                                return Optional.of(
                                        SessionStep.builder()
                                                .setState(modifiedState.build())
                                                .setLabel(
                                                        context.getString(
                                                                R.string.caption_details_structure,
                                                                AppFeaturesTree.toPercent(newValue)))
                                                .build());
                            }
                        })
                        .setDisplayDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
                            @Override
                            public boolean shouldDisplayDirtyDot(SessionState state) {
                                // Exact float comparison, so any difference from the default,
                                // however small, shows the dot.
                                return state.detailsModel().getHighlights() !=
                                        DetailsModel.builder().build().getHighlights();
                            }
                        })
                        .setSlider(
                                FeatureItem.FeatureItemSlider.builder()
                                        .setMinValue(-1)
                                        .setMaxValue(1)
                                        .setValueUpdater(
                                                new FeatureItem.FeatureItemSlider.ValueUpdater() {

                                                    @Override
                                                    public String getCaption(SessionState state) {
                                                        // Shows the current highlights through toPercent
                                                        // with the structure caption, so the caption follows
                                                        // the state as the slider moves.
                                                        return context.getString(
                                                                R.string.caption_details_structure,
                                                                AppFeaturesTree.toPercent(
                                                                        state.detailsModel().getHighlights()));
                                                    }

                                                    @Override
                                                    @Nullable
                                                    public SessionState updateValue(
                                                            float newValue, SessionState state) {
                                                        // Writes newValue as given; the -1 to 1 bounds are
                                                        // set on the slider, not checked here. Unlike the
                                                        // long press, no equality check is made, so a new
                                                        // state is returned even when the value is
                                                        // unchanged.
                                                        SessionState.Builder modifiedState = state.toBuilder();
                                                        // Copies the current model so only highlights is
                                                        // replaced and the other three fields survive the
                                                        // slider move.
                                                        var modifiedDetailsModel = state.detailsModel().toBuilder();
                                                        modifiedDetailsModel.setHighlights(newValue);
                                                        modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                                        return modifiedState.build();
                                                    }
                                                })
                                        .setValueProvider(s -> s.detailsModel().getHighlights())
                                        .build());

        // Depth child: edits exposure with a slider from 0 to 1, following the same pattern as
        // structure.
        FeatureItem.Builder depth =
                FeatureItem.builder()
                        .setId("details_depth")
                        .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT)
                        .setStyle(ToolbarItemStyle.ICON)
                        .setIcon(R.drawable.ic_depth)
                        .setTitle(context.getString(R.string.toolbar_item_depth))
                        .setDisplayDirtyDotProvider(
                                new FeatureItem.DisplayDirtyDotProvider() {
                                    @Override
                                    public boolean shouldDisplayDirtyDot(SessionState state) {
                                        // The dot appears whenever exposure differs in any way
                                        // from a freshly built model's exposure.
                                        return state.detailsModel().getExposure()
                                                != DetailsModel.builder().build().getExposure();
                                    }
                                })
                        .setItemLongClickedHandler(
                                new FeatureItem.ItemLongClickedHandler() {
                                    @Nullable
                                    @Override
                                    public Optional<SessionStep> onItemLongClicked(
                                            String id, SessionState state, Resources resources) {
                                        // The default exposure comes from a new DetailsModel each
                                        // time the item is long-pressed.
                                        float newValue = DetailsModel.builder().build().getExposure();
                                        // Already at the default: no step is produced, so the
                                        // press has no effect on the state.
                                        if (state.detailsModel().getExposure() == newValue) {
                                            return Optional.empty();
                                        }
                                        SessionState.Builder modifiedState = state.toBuilder();
                                        // Only exposure is replaced; highlights, shadows and
                                        // contrast keep their current values.
                                        var modifiedDetailsModel = state.detailsModel().toBuilder();
                                        modifiedDetailsModel.setExposure(newValue);
                                        modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                        // Labelled with the depth caption and the restored default
                                        // passed through toPercent, matching what the slider
                                        // caption would then show.
                                        return Optional.of(
                                                SessionStep.builder()
                                                        .setState(modifiedState.build())
                                                        .setLabel(
                                                                context.getString(
                                                                        R.string.caption_details_depth,
                                                                        AppFeaturesTree.toPercent(newValue)))
                                                        .build());
                                    }
                                })
                        .setSlider(
                                FeatureItem.FeatureItemSlider.builder()
                                        .setMinValue(0)
                                        .setMaxValue(1)
                                        .setValueUpdater(
                                                new FeatureItem.FeatureItemSlider.ValueUpdater() {

                                                    @Override
                                                    public String getCaption(SessionState state) {
                                                        // Caption formats the current exposure through
                                                        // toPercent, the same conversion the long-press
                                                        // label uses.
                                                        return context.getString(
                                                                R.string.caption_details_depth,
                                                                AppFeaturesTree.toPercent(
                                                                        state.detailsModel().getExposure()));
                                                    }

                                                    @Override
                                                    @Nullable
                                                    public SessionState updateValue(
                                                            float newValue, SessionState state) {
                                                        // Stores the slider value unchanged into exposure;
                                                        // the 0 to 1 range is enforced only by the slider's
                                                        // bounds.
                                                        SessionState.Builder modifiedState = state.toBuilder();
                                                        var modifiedDetailsModel = state.detailsModel().toBuilder();
                                                        modifiedDetailsModel.setExposure(newValue);
                                                        modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                                        return modifiedState.build();
                                                    }
                                                })
                                        .setValueProvider(s -> s.detailsModel().getExposure())
                                        .build());

        // Sharpen child: edits shadows with a slider from 0 to 1, following the same pattern as
        // the two above.
        FeatureItem.Builder sharpen =
                FeatureItem.builder()
                        .setId("details_sharpen")
                        .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT)
                        .setStyle(ToolbarItemStyle.ICON)
                        .setIcon(R.drawable.ic_sharpen)
                        .setTitle(context.getString(R.string.toolbar_item_sharpen))
                        .setDisplayDirtyDotProvider(
                                new FeatureItem.DisplayDirtyDotProvider() {
                                    @Override
                                    public boolean shouldDisplayDirtyDot(SessionState state) {
                                        // The dot appears whenever shadows differs from a freshly
                                        // built model's shadows.
                                        return state.detailsModel().getShadows()
                                                != DetailsModel.builder().build().getShadows();
                                    }
                                })
                        .setItemLongClickedHandler(
                                new FeatureItem.ItemLongClickedHandler() {
                                    @Nullable
                                    @Override
                                    public Optional<SessionStep> onItemLongClicked(
                                            String id, SessionState state, Resources resources) {
                                        // The default shadows value is read from a new
                                        // DetailsModel on each long press.
                                        float newValue = DetailsModel.builder().build().getShadows();
                                        // Already at the default: returns empty so no step is
                                        // recorded.
                                        if (state.detailsModel().getShadows() == newValue) {
                                            return Optional.empty();
                                        }
                                        SessionState.Builder modifiedState = state.toBuilder();
                                        // Only shadows is replaced; highlights, exposure and
                                        // contrast carry over from the current model.
                                        var modifiedDetailsModel = state.detailsModel().toBuilder();
                                        modifiedDetailsModel.setShadows(newValue);
                                        modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                        // Labelled with the sharpen caption and the restored
                                        // default through toPercent.
                                        return Optional.of(
                                                SessionStep.builder()
                                                        .setState(modifiedState.build())
                                                        .setLabel(
                                                                context.getString(
                                                                        R.string.caption_details_sharpen,
                                                                        AppFeaturesTree.toPercent(newValue)))
                                                        .build());
                                    }
                                })
                        .setSlider(
                                FeatureItem.FeatureItemSlider.builder()
                                        .setMinValue(0)
                                        .setMaxValue(1)
                                        .setValueUpdater(
                                                new FeatureItem.FeatureItemSlider.ValueUpdater() {

                                                    @Override
                                                    public String getCaption(SessionState state) {
                                                        // Caption shows the current shadows value through
                                                        // toPercent, with the same resource as the
                                                        // long-press label.
                                                        return context.getString(
                                                                R.string.caption_details_sharpen,
                                                                AppFeaturesTree.toPercent(
                                                                        state.detailsModel().getShadows()));
                                                    }

                                                    @Override
                                                    @Nullable
                                                    public SessionState updateValue(
                                                            float newValue, SessionState state) {
                                                        // Stores the slider value unchanged into shadows,
                                                        // within the 0 to 1 range set on the slider.
                                                        SessionState.Builder modifiedState = state.toBuilder();
                                                        var modifiedDetailsModel = state.detailsModel().toBuilder();
                                                        modifiedDetailsModel.setShadows(newValue);
                                                        modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                                        return modifiedState.build();
                                                    }
                                                })
                                        .setValueProvider(s -> s.detailsModel().getShadows())
                                        .build());
        // Grain child: edits contrast with a slider from 0 to 1, the last of the four fields.
        FeatureItem.Builder grain =
                FeatureItem.builder()
                        .setId("details_grain")
                        .setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT)
                        .setStyle(ToolbarItemStyle.ICON)
                        .setIcon(R.drawable.ic_grain)
                        .setTitle(context.getString(R.string.toolbar_item_grain))
                        .setDisplayDirtyDotProvider(
                                new FeatureItem.DisplayDirtyDotProvider() {
                                    @Override
                                    public boolean shouldDisplayDirtyDot(SessionState state) {
                                        // The dot appears whenever contrast differs from a freshly
                                        // built model's contrast.
                                        return state.detailsModel().getContrast()
                                                != DetailsModel.builder().build().getContrast();
                                    }
                                })
                        .setItemLongClickedHandler(
                                new FeatureItem.ItemLongClickedHandler() {
                                    @Nullable
                                    @Override
                                    public Optional<SessionStep> onItemLongClicked(
                                            String id, SessionState state, Resources resources) {
                                        // The default contrast is read from a new DetailsModel on
                                        // each long press.
                                        float newValue = DetailsModel.builder().build().getContrast();
                                        // Already at the default: returns empty so nothing
                                        // changes.
                                        if (state.detailsModel().getContrast() == newValue) {
                                            return Optional.empty();
                                        }
                                        SessionState.Builder modifiedState = state.toBuilder();
                                        // Only contrast is replaced; highlights, exposure and
                                        // shadows carry over.
                                        var modifiedDetailsModel = state.detailsModel().toBuilder();
                                        modifiedDetailsModel.setContrast(newValue);
                                        modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                        // Labelled with the grain caption and the restored default
                                        // through toPercent.
                                        return Optional.of(
                                                SessionStep.builder()
                                                        .setState(modifiedState.build())
                                                        .setLabel(
                                                                context.getString(
                                                                        R.string.caption_details_grain,
                                                                        AppFeaturesTree.toPercent(newValue)))
                                                        .build());
                                    }
                                })
                        .setSlider(
                                FeatureItem.FeatureItemSlider.builder()
                                        .setMinValue(0)
                                        .setMaxValue(1)
                                        .setValueUpdater(
                                                new FeatureItem.FeatureItemSlider.ValueUpdater() {

                                                    @Override
                                                    public String getCaption(SessionState state) {
                                                        // Caption shows the current contrast through
                                                        // toPercent, with the same resource as the
                                                        // long-press label.
                                                        return context.getString(
                                                                R.string.caption_details_grain,
                                                                AppFeaturesTree.toPercent(
                                                                        state.detailsModel().getContrast()));
                                                    }

                                                    @Override
                                                    @Nullable
                                                    public SessionState updateValue(
                                                            float newValue, SessionState state) {
                                                        // Stores the slider value unchanged into contrast;
                                                        // the slider's bounds alone keep it between 0 and 1.
                                                        SessionState.Builder modifiedState = state.toBuilder();
                                                        var modifiedDetailsModel = state.detailsModel().toBuilder();
                                                        modifiedDetailsModel.setContrast(newValue);
                                                        modifiedState.setDetailsModel(modifiedDetailsModel.build());
                                                        return modifiedState.build();
                                                    }
                                                })
                                        .setValueProvider(s -> s.detailsModel().getContrast())
                                        .build());

        // Each child is a leaf with a null child list, listed as structure, depth, sharpen and
        // grain.
        return ImmutableList.of(
                FeatureNode.create(structureItemBuilder.build(), null),
                FeatureNode.create(depth.build(), null),
                FeatureNode.create(sharpen.build(), null),
                FeatureNode.create(grain.build(), null));
    }
}
