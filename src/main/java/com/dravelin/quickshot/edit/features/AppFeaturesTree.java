/*
 * Assembles the app's edit-feature tree. Each section's FeatureTree builds its own subtree from
 * the same Context and ProFeaturesConfiguration. The results become the children of one root node
 * with id "quickshot", in the order they are added. The element section is chosen by an experiment
 * variant and kept in elementTree, so setElementsController can later hand it a controller.
 */
package com.dravelin.quickshot.edit.features;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.quickshot.edit.element.MultipleElementsController;
import com.dravelin.quickshot.experiments.QuickshotExperiments;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the root feature node holding all of Quickshot's features.
 */
public class AppFeaturesTree {

  public final FeatureNode rootNode;
  public final FeatureTree elementTree;

  public AppFeaturesTree(
      Context context,
      ExperimentsManager experimentsManager,
      ProFeaturesConfiguration proFeaturesConfiguration) {
    List<FeatureNode> topLevel = new ArrayList<>();

    topLevel.add(new LooksFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new MagicFixFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new HealFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new SkyFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new SparkleFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new FiltersFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new OverlayFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    // Calling equals on the constant means that a null result or any other variant picks
    // SingleElementFeatureTree.
    elementTree =
        QuickshotExperiments.MULTIPLE_ELEMENTS_VARIANT.equals(
                experimentsManager.getVariant(QuickshotExperiments.MULTIPLE_ELEMENTS_EXPERIMENT))
            ? new MultipleElementsFeatureTree()
            : new SingleElementFeatureTree();
    topLevel.add(elementTree.createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new DetailsFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new AdjustFeatureTree().createFeatureNode(context, proFeaturesConfiguration));
    topLevel.add(new CropFeatureTree().createFeatureNode(context, proFeaturesConfiguration));

    FeatureItem rootItem =
        FeatureItem.newBuilder()
            .setId("quickshot")
            .setStyle(ToolbarItemStyle.ICON)
            .setTitle("")
            .build();
    rootNode = FeatureNode.create(rootItem, topLevel);
  }

  public FeatureNode getRootNode() {
    return rootNode;
  }

  /**
   * The check matches the exact class, so a subclass of MultipleElementsFeatureTree would be
   * skipped. When the single-element tree is in use, the call does nothing. A null controller is
   * passed through as is.
   */
  public void setElementsController(@Nullable MultipleElementsController elementsController) {
    if (elementTree.getClass().equals(MultipleElementsFeatureTree.class)) {
      ((MultipleElementsFeatureTree) elementTree).setController(elementsController);
    }
  }

  /**
   * Scales a fraction to a whole percentage with Math.round, which rounds halves up. For example,
   * 0.456f becomes 45.6 and returns 46, and 0.125f becomes 12.5 and returns 13.
   */
  public static int toPercent(float value) {
    return Math.round(value * 100);
  }

  /**
   * Each section of the tree implements this and returns the root of its own subtree.
   */
  public interface FeatureTree {
    FeatureNode createFeatureNode(
        Context context, ProFeaturesConfiguration proFeaturesConfiguration);
  }
}
