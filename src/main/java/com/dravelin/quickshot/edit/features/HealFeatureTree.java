/*
 * Builds the heal tool's toolbar subtree. The parent is a tap-to-enter item with id "heal", and it
 * has two selectable children, "heal_heal" and "crop_restore". createFeatureNode configures the
 * parent and attaches the nodes from createChildNodes. FeatureNode.create then checks that all
 * three ids are distinct across the subtree and throws IllegalArgumentException if any repeats.
 * The parent's dirty dot and the restore child's enabled state both read the same flag,
 * healModel().isModified(), from the session state they are given.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.R;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

public class HealFeatureTree implements AppFeaturesTree.FeatureTree {

    @Override
    public FeatureNode createFeatureNode(Context context,
                                         ProFeaturesConfiguration proFeaturesConfiguration) {
        FeatureItem.Builder featureItemBuilder = FeatureItem.builder();

        featureItemBuilder.setId("heal");
        featureItemBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.TAP_TO_ENTER);
        featureItemBuilder.setStyle(ToolbarItemStyle.ICON);
        featureItemBuilder.setIcon(R.drawable.ic_toolbar_icon_heal);
        featureItemBuilder.setTitle(context.getString(R.string.toolbar_item_heal));

        featureItemBuilder.setIsPro(proFeaturesConfiguration.isBrushPro());

        featureItemBuilder.setDirtyDotProvider(new FeatureItem.DisplayDirtyDotProvider() {
            @Override
            public boolean shouldDisplayDirtyDot(SessionState sessionState) {
                return sessionState.healModel().isModified();
            }
        });

        // The selected child is fixed: whatever the session state, "heal_heal" is reported, which
        // is the id given to the first child built in createChildNodes.
        featureItemBuilder.setSelectedChildProvider(new FeatureItem.SelectedChildProvider() {
            @Override
            public String getSelectedChildId(SessionState sessionState) {
                return "heal_heal";
            }
        });

        return FeatureNode.create(featureItemBuilder.build(), createChildNodes(context));
    }

    /**
     * Returns the two children in display order, heal first and restore second. Each is a leaf
     * created with null children, which FeatureNode.create turns into an empty list before the
     * duplicate id check runs.
     */
    public final ImmutableList<FeatureNode> createChildNodes(Context context) {
        FeatureItem.Builder healBuilder = FeatureItem.builder();
        healBuilder.setId("heal_heal");

        healBuilder.setTitle(context.getString(R.string.toolbar_item_heal));
        healBuilder.setStyle(ToolbarItemStyle.ICON);
        healBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        healBuilder.setIcon(R.drawable.ic_toolbar_icon_heal_paint);
        FeatureNode healFeatureItem = FeatureNode.create(healBuilder.build(), null);

        FeatureItem.Builder eraserBuilder = FeatureItem.builder();
        eraserBuilder.setId("crop_restore");
        eraserBuilder.setTitle(context.getString(R.string.toolbar_item_heal_restore));
        eraserBuilder.setStyle(ToolbarItemStyle.ICON);
        eraserBuilder.setActivationPolicy(FeatureItem.ActivationPolicy.SELECT_AND_DESELECT);
        eraserBuilder.setIcon(R.drawable.ic_toolbar_icon_heal_eraser);
        // Restore stays disabled until the heal model reports a modification, the same condition
        // that shows the parent's dirty dot.
        eraserBuilder.setIsEnabledProvider(new FeatureItem.IsEnabledProvider() {
            @Override
            public boolean isEnabled(SessionState state) {
                return state.healModel().isModified();
            }
        });
        FeatureNode eraserFeatureItem = FeatureNode.create(eraserBuilder.build(), null);

        return ImmutableList.of(healFeatureItem, eraserFeatureItem);
    }
}
