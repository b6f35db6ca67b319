/*
 * Builds the single toolbar node for the magic fix feature, a leaf with id "magic" that is toggled
 * by select and deselect and driven by a slider. The slider reads and writes
 * magicFixModel().getAmount() in the session state over the range 0 to 1. Its caption shows that
 * amount as a percentage through AppFeaturesTree.toPercent and the caption_magicfix string. A long
 * click produces a session step that swaps in a newly built default magic fix model, labelled with
 * the caption for 0. The dirty dot appears whenever the amount is above zero.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.MagicFixModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.Optional;

public class MagicFixFeatureTree implements AppFeaturesTree.FeatureTree {

    @Override
    public FeatureNode createFeatureNode(Context context,
                                         ProFeaturesConfiguration proFeaturesConfiguration) {
        FeatureItem.Builder featureItemBuilder = FeatureItem.builder();

        featureItemBuilder.setId("magic");
        featureItemBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        featureItemBuilder.setStyle(ToolbarItemStyle.ICON);
        featureItemBuilder.setIcon(R.drawable.ic_toolbar_icon_magicfix);
        featureItemBuilder.setTitle(context.getString(R.string.toolbar_item_magic));

        featureItemBuilder.setDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
            @Override
            public boolean shouldDisplayDirtyDot(SessionState sessionState) {
                // Zero is the slider minimum, so the dot shows for any amount above the minimum,
                // for example 0.01.
                return sessionState.magicFixModel().getAmount() > 0;
            }
        });

        // The handler ignores the id and resources it receives and always returns a present step.
        // Its state is the given one with only the magic fix model replaced by a default one.
        featureItemBuilder.setLongClickHandler(
                new FeatureItem.ItemLongClickedHandler() {
                    @Nullable
                    @Override
                    public Optional<SessionStep> onItemLongClicked(String id,
                                                                   SessionState state,
                                                                   Resources resources) {

                        SessionState.Builder sessionStateBuilder = state.toBuilder();
                        MagicFixModel magicFixModel = MagicFixModel.builder().build();
                        sessionStateBuilder.setMagicFixModel(magicFixModel);
                        SessionState sessionState = sessionStateBuilder.build();

                        SessionStep.Builder sessionStepBuilder = SessionStep.builder();
                        sessionStepBuilder.setState(sessionState);
                        // The label uses a literal amount of 0 passed through the same toPercent
                        // conversion as the slider caption, so the step is labelled like a slider
                        // at its minimum.
                        float amount = 0f;
                        int amountPercent = AppFeaturesTree.toPercent(amount);
                        sessionStepBuilder.setLabel(
                                context.getString(R.string.caption_magicfix, amountPercent));

                        return Optional.of(sessionStepBuilder.build());
                    }
                }
        );

        featureItemBuilder.setSlider(
                new FeatureItem.FeatureItemSlider() {
                    @NonNull
                    @Override
                    public ValueProvider getValueProvider() {
                        // The stored amount is handed to the slider unchanged, so it is read on
                        // the same 0 to 1 scale that getMinValue and getMaxValue declare.
                        return sessionState -> sessionState.magicFixModel().getAmount();
                    }

                    @NonNull
                    @Override
                    public ValueUpdater getValueUpdater() {
                        return new ValueUpdater() {
                            @Override
                            public @Nullable String getCaption(SessionState sessionState) {
                                float amount = sessionState.magicFixModel().getAmount();
                                int amountPercent = AppFeaturesTree.toPercent(amount);

                                return context.getString(R.string.caption_magicfix, amountPercent);
                            }

                            @Nullable
                            @Override
                            public SessionState updateValue(float newValue, SessionState sessionState) {
                                SessionState.Builder sessionStateBuilder = sessionState.toBuilder();

                                MagicFixModel.Builder magicBuilder =
                                        sessionState.magicFixModel().toBuilder();
                                magicBuilder.setAmount(newValue);
                                sessionStateBuilder.setMagicFixModel(magicBuilder.build());

                                return sessionStateBuilder.build();
                            }
                        };
                    }

                    @Override
                    public float getMaxValue() {
                        return 1;
                    }

                    @Override
                    public float getMinValue() {
                        return 0;
                    }
                }
        );
        // An empty child list makes this a leaf, so the duplicate id check in FeatureNode.create
        // sees only "magic".
        return FeatureNode.create(featureItemBuilder.build(), ImmutableList.of());
    }
}
