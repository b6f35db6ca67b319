/*
 * Drives the app's real feature tree, built by AppFeaturesTree under an ExperimentsManager whose
 * bucket is fixed through a stored token. One test taps and slides every top-level tool away from
 * an empty session, checks that the dirty dot follows and that a long press clears it. Another
 * walks ToolbarState through entering, going back, opening drawers and selecting by name. A third
 * checks that pro flags on skies and looks match FeaturesIds and ProFeaturesDetector.
 */
package com.dravelin.quickshot.edit.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.dravelin.common.experiments.Experiment;
import com.dravelin.common.experiments.ExperimentsManager;
import com.dravelin.quickshot.experiments.QuickshotExperiments;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.features.ProFeaturesConfiguration;
import com.dravelin.quickshot.features.ProFeaturesDetector;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state_manager.SessionStep;
import com.dravelin.quickshot.state_manager.SessionStateChange;
import com.dravelin.quickshot.toolbar.ToolbarDrawerState;

import java.io.File;
import java.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeatureTreesTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();
  private final SessionState empty = SessionState.builder().build();

  /** The app's tree; token 0.25 puts the install in the multiple-elements variant. */
  private FeatureNode root(float token) {
    // commit writes synchronously, so the token is already stored when the ExperimentsManager
    // below is constructed.
    context.getSharedPreferences("ExperimentsToken", Context.MODE_PRIVATE).edit()
        .putFloat("ExperimentsToken", token).commit();
    ExperimentsManager experiments = new ExperimentsManager(context,
        new QuickshotExperiments().getExperiments(), (name, variant) -> { },
        new ExperimentsManager.ExperimentEventListener() {
          @Override public void onVariantActivated(Experiment e, Experiment.Variant v) { }
          @Override public void onVariantDisplayed(Experiment e, Experiment.Variant v) { }
        }, false);
    return new AppFeaturesTree(context, experiments, ProFeaturesConfiguration.defaultConfiguration)
        .getRootNode();
  }

  /**
   * Asks the item's dot provider whether this state counts as edited for that tool.
   */
  private static boolean dirty(FeatureNode node, SessionState state) {
    return node.item().getDisplayDirtyDotProvider().shouldDisplayDirtyDot(state);
  }

  /** Taps the first item under node whose tap changes the state. */
  private SessionState tapFirst(FeatureNode node, SessionState state) {
    for (FeatureNode child : node.children()) {
      // Ids ending in "_none" are never tapped, but their subtrees are still searched.
      if (!child.item().getId().endsWith("_none")) {
        SessionStateChange change =
            child.item().getItemClickedHandler().onItemClicked(child.item().getId(), state, resources);
        // A tap counts only if it yields a non-null state that differs by equals. Otherwise the
        // search goes depth-first into that child's subtree.
        if (change.getState() != null && !change.getState().equals(state)) {
          return change.getState();
        }
      }
      SessionState deeper = tapFirst(child, state);
      // Identity check: the recursion hands back the very same instance when nothing changed, so a
      // different reference means a change was found.
      if (deeper != state) {
        return deeper;
      }
    }
    return state;
  }

  /** Moves the first slider found in node's subtree to 60% of its range. */
  private static SessionState slideFirst(FeatureNode node, SessionState state) {
    FeatureItem.FeatureItemSlider slider = node.item().getFeatureItemSlider();
    if (slider != null) {
      // Picks 60% of the range, for example min 0 and max 1 gives 0.6, and min -1 and max 1 gives
      // -1 + 0.6 * 2 = 0.2.
      float value = slider.min() + 0.6f * (slider.max() - slider.min());
      SessionState moved = slider.getValueUpdater().updateValue(value, state);
      // A null result means the updater did not apply the value to this state, so the search moves
      // on to the children.
      if (moved != null) {
        assertNotNull(slider.getValueUpdater().getCaption(moved));
        // Reading back through the value provider must return the value just set, within 1e-4; the
        // node id labels any failure.
        assertEquals(node.item().getId(), value, slider.getValueProvider().getValue(moved), 1e-4);
        return moved;
      }
    }
    for (FeatureNode child : node.children()) {
      SessionState moved = slideFirst(child, state);
      if (moved != state) {
        return moved;
      }
    }
    return state;
  }

  @Test
  public void eachToolChangesTheStateShowsTheDotAndResetsOnLongPress() throws Exception {
    FeatureNode root = root(0.25f);
    // In this variant the root is expected to hold exactly 11 tools.
    assertEquals(11, root.children().size());
    // The temp file stands in for an inpainted image, so heal becomes non-empty without any tap.
    File mask = File.createTempFile("mask", ".png");
    for (FeatureNode tool : root.children()) {
      String id = tool.item().getId();
      assertFalse(id, dirty(tool, empty));
      // Every other tool is tapped first and then slid on the tapped state. Either step may leave
      // the state unchanged, but together they must change it.
      SessionState state = id.equals("heal")
          ? empty.toBuilder().setHealModel(HealModel.builder().setInpaintedImage(mask).build()).build()
          : slideFirst(tool, tapFirst(tool, empty));
      assertNotEquals(id, empty, state);
      assertTrue(id, dirty(tool, state));
      Optional<SessionStep> reset =
          tool.item().getItemLongClickedHandler().onItemLongClicked(id, state, resources);
      // Heal's long-press result is not checked. For every other tool the Optional must be
      // present, and its state must clear the dot and carry a non-empty label.
      if (!id.equals("heal")) {
        assertFalse(id, dirty(tool, reset.get().getState()));
        assertFalse(reset.get().getLabel().isEmpty());
      }
    }
    // Pro badge: heal (brush) and the skies of the locked list.
    assertTrue(root.findById("heal").item().isProFeature());
    for (FeatureNode sky : root.findById("sky").children()) {
      String skyId = sky.item().getId();
      // Each sky's pro flag must equal its membership in lockedFileNames.
      assertEquals(skyId, FeaturesIds.lockedFileNames.contains(skyId), sky.item().isProFeature());
    }
  }

  @Test
  public void toolbarEntersGoesBackOpensDrawersAndSelectsByName() {
    FeatureNode root = root(0.25f);
    ToolbarState start = ToolbarState.ofNode(root);

    ToolbarState adjust = start.selectChild("adjust", empty);
    assertEquals("adjust", adjust.activeItem().getId());
    // Entering a child and going back must give a state equal to the start, while going back from
    // the root gives null.
    assertEquals(start, adjust.goBack(empty));
    assertNull(start.goBack(empty));
    assertEquals("crop", start.selectByName("crop", empty).activeItem().getId());

    // An empty element drawer opens collapsed; with an element it goes into its default child.
    ToolbarState drawer = start.selectChild("element", empty);
    assertEquals("element", drawer.activeItem().getId());
    assertEquals(ToolbarDrawerState.COLLAPSED_DRAWER, drawer.drawerState());
    // The first element child is tapped on an empty session to get a session that holds an
    // element.
    String elementId = root.findById("element").children().get(0).item().getId();
    SessionState withElement = root.findById("element").children().get(0).item()
        .getItemClickedHandler().onItemClicked(elementId, empty, resources).getState();
    // With that session, selecting the element drawer lands on the child itself in edit mode
    // rather than on the collapsed drawer.
    ToolbarState entered = start.selectChild("element", withElement);
    assertEquals(elementId, entered.activeItem().getId());
    assertEquals(ToolbarDrawerState.EDIT_MODE, entered.drawerState());
    // Back from edit mode returns to the root.
    assertEquals(0, entered.goBack(withElement).depth());
  }

  @Test
  public void aLookIsProWhenItsStoredSessionUsesAProItem() {
    ProFeaturesDetector detector =
        new ProFeaturesDetector(ProFeaturesConfiguration.defaultConfiguration);
    int pro = 0;
    // Built with token 0.75, a different bucket from the other two tests.
    for (FeatureNode look : root(0.75f).findById("looks").children()) {
      String id = look.item().getId();
      // Only looks that have a stored session path in lookPaths are checked.
      if (FeaturesIds.lookPaths.containsKey(id)) {
        // Loads the look's stored session and lets the detector decide whether it touches any pro
        // item.
        boolean usesPro = detector.hasAnyProFeature(LooksRepository.loadSession(id, context));
        assertEquals(id, usesPro, look.item().isProFeature());
        pro += usesPro ? 1 : 0;
      }
    }
    // Requires at least one pro look and at least one free look, so an all-pro or all-free tree
    // fails.
    assertTrue(pro > 0 && pro < FeaturesIds.lookPaths.size());
  }
}
