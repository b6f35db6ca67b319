/*
 * Checks that ToolbarGenerator turns a two-child feature tree into toolbar items whose icon
 * depends on the premium flag. A pro child gets the try badge for free users and neither badge nor
 * pro mark for premium users, while a non-pro child keeps its own badge either way. The model
 * helper builds the tree, wraps it in an EditState and calls createToolbarModel.
 */
package com.dravelin.quickshot.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dravelin.quickshot.R;
import com.dravelin.quickshot.edit.features.FeatureItem;
import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.remote_assets.RODManager;
import com.dravelin.quickshot.state.EditState;
import com.dravelin.quickshot.state.SessionState;
import com.dravelin.quickshot.state.ToolbarState;
import com.dravelin.quickshot.state.UiState;
import com.dravelin.quickshot.toolbar.ToolbarItem;
import com.dravelin.quickshot.toolbar.ToolbarItemStyle;
import com.dravelin.quickshot.toolbar.ToolbarModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolbarGeneratorTest {
  /**
   * Builds a leaf node with no children whose title equals its id, so assertions can read the id
   * back through getTitle.
   */
  private static FeatureNode node(String id, boolean pro, Integer badge) {
    return FeatureNode.create(FeatureItem.builder().setId(id).setTitle(id)
        .setStyle(ToolbarItemStyle.ICON).setProFeature(pro).setBadge(badge).build(), null);
  }

  /**
   * Root "quickshot" has sky (pro, no badge) then crop (not pro, ic_download badge); the items are
   * expected in child order, so index 0 is sky and index 1 is crop.
   */
  private static ToolbarModel model(boolean isPremium) {
    FeatureNode root = FeatureNode.create(FeatureItem.builder().setId("quickshot").setTitle("")
        .setStyle(ToolbarItemStyle.ICON).build(),
        List.of(node("sky", true, null), node("crop", false, R.drawable.ic_download)));
    EditState state = EditState.create(SessionState.builder().build(), UiState.builder()
        .setToolbarState(ToolbarState.ofNode(root)).setWasMagicFixUsed(false).build(), false);
    return ToolbarGenerator.createToolbarModel(state,
        new RODManager(RuntimeEnvironment.getApplication()), null, null, isPremium);
  }

  @Test
  public void proItemsCarryTheTryBadgeOnlyForNonPremiumUsers() {
    List<ToolbarItem> free = model(false).getItems();
    assertEquals("sky", free.get(0).getTitle());
    assertEquals(Integer.valueOf(R.drawable.ic_badge_try), free.get(0).getIconRes());
    // Crop is not pro, so its own badge passes through unchanged for a free user.
    assertEquals(Integer.valueOf(R.drawable.ic_download), free.get(1).getIconRes());

    List<ToolbarItem> premium = model(true).getItems();
    // For a premium user the pro item shows no badge at all and is no longer marked pro.
    assertNull(premium.get(0).getIconRes());
    assertFalse(premium.get(0).isPro());
  }
}
