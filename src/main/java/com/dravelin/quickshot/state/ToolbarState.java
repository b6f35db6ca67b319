package com.dravelin.quickshot.state;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.edit.features.FeatureItem;
import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.toolbar.ToolbarDrawerState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Toolbar state consists of the active node path in the feature tree, the selected child of the
 * active node and the drawer state.
 *
 * <p>State modifying operations return new toolbar state objects.
 */
@AutoValue
public abstract class ToolbarState {

  /**
   * Same as appendToPath: returns a new list and leaves path untouched.
   */
  public static List<Integer> appendPath(List<Integer> path, Integer selection) {
    return appendToPath(path, selection);
  }

  /**
   * Hierarchical node path into the feature tree, leading to the active node.
   *
   * <p>Given an empty list, the active node is the root.
   */
  public abstract ImmutableList<Integer> activePath();

  /**
   * Index into the active node's children, or null when nothing is selected. buildValidated
   * rejects an index that does not name a child of the active node.
   */
  @Nullable
  public abstract Integer selectedIndex();

  /** Root of the feature tree. */
  public abstract FeatureNode rootNode();

  public abstract ToolbarDrawerState drawerState();

  public abstract Builder toBuilder();

  /**
   * Finish with buildValidated() rather than build() so the path and selection are checked against
   * the tree.
   */
  public static Builder newBuilder() {
    return new AutoValue_ToolbarState.Builder();
  }

  /**
   * @param featureItem The item to query
   *
   * @return {@code true} if the item's enabled rule evaluates positively for the state.
   */
  public static boolean isItemEnabled(FeatureItem featureItem, SessionState model) {
    return featureItem.getIsEnabledProvider().isEnabled(model);
  }

  /**
   * Used to produce a new copy of the provided path, combined with selectionIndex.
   *
   * <p>Path argument may not be modified.
   */
  public static List<Integer> appendToPath(@NonNull List<Integer> path, Integer selectionIndex) {
    List<Integer> result = new ArrayList<>(path);
    result.add(selectionIndex);

    return result;
  }

  /**
   * Root state: empty path, no selection, drawer hidden.
   */
  public static ToolbarState ofNode(FeatureNode rootNode) {
    Builder builder = newBuilder();
    builder.setActivePath(Collections.emptyList());
    builder.setSelectedIndex(null);
    builder.setRootNode(rootNode);
    builder.setDrawerState(ToolbarDrawerState.HIDDEN);
    return builder.buildValidated();
  }

  /**
   * Example: for the path [2, 0] this returns the item of the root's child 2. So it names the
   * top-level item on the path, not the node at its end.
   */
  @Nullable
  public static FeatureItem itemAtPath(FeatureNode rootNode, List<Integer> activePath) {
    // No selection
    if (activePath.size() == 0) {
      return null;
    }

    // Only the first index is used: the item of the root's child on the path
    return rootNode.children().get(activePath.get(0)).item();
  }

  /**
   * Are two toolbar states equal in terms of specified item id?
   *
   * <p>As in owning tray item shown, and between the two states the same items are selected.
   */
  public static boolean isSameSelection(ToolbarState first, ToolbarState second, String id) {
    // activeItem() throws if either state's active path is not in its tree.
    boolean firstTrayIdMatching = first.activeItem().getId().equals(id);
    boolean secondTrayIdMatching = second.activeItem().getId().equals(id);

    boolean secondSelectionDiffers = secondTrayIdMatching
        && !Objects.equals(first.selectedItemId(), second.selectedItemId());

    // True when neither state shows the tray for id, or when both do and their selected item ids
    // are equal (two nulls count as equal). False when only one of them shows it.
    return (firstTrayIdMatching == secondTrayIdMatching) && (!secondSelectionDiffers);
  }

  /**
   * Appends the default child index to provided path (according to the item's default child
   * provider).
   *
   * @param tree State used to resolve the default child.
   * @param node Node associated with path.
   * @param path Path to append to.
   *
   * @return Path resulting from appending the default child node index.
   */
  public static List<Integer> appendChildIndex(SessionState tree, FeatureNode node,
      List<Integer> path) {

    // The default child's index among node's direct children becomes the last path element.
    // Example: [1] with the default child at index 2 gives [1, 2]. A node without a default child
    // (a drawer with nothing in it) keeps the path as it is.
    String defaultChildName = node.item().getSelectedChildProvider().getSelectedChildId(tree);
    if (defaultChildName == null) {
      return path;
    }
    int childIndex = node.indexOfId(defaultChildName);

    return appendToPath(path, childIndex);
  }

  /**
   * Navigates to the node at {@code indexPath}.
   *
   * <ol>
   * <li>Selects the target's default child, if any</li>
   * <li>Sets the active path to indexPath</li>
   * <li>Sets the drawer state depending on the target and its top-level item</li>
   * </ol>
   */
  public final ToolbarState navigateTo(List<Integer> indexPath, SessionState tree) {
    // requireNonNull throws if indexPath leads outside the tree.
    FeatureNode item = rootNode().getNodeByPath(indexPath);
    FeatureItem targetItem = Objects.requireNonNull(item).item();
    // The top-level item on indexPath. It decides whether the target sits inside a drawer.
    FeatureItem currentItem = itemAtPath(rootNode(), indexPath);
    String defaultChildId = targetItem.getSelectedChildProvider().getSelectedChildId(tree);
    // A null default id leaves the new state with no selection.
    @Nullable Integer nextSelection = defaultChildId != null ? item.indexOfId(defaultChildId) : null;

    ToolbarDrawerState nextDrawerState;

    if (targetItem.isDrawer()) {
      // Entering an enabled drawer while hidden goes straight into its default child.
      boolean drawerEntered = drawerState() == ToolbarDrawerState.HIDDEN;

      // Recurses one level deeper into the default child. Entering an enabled drawer that has a
      // default child from the hidden state therefore never makes the drawer itself active.
      if (drawerEntered && nextSelection != null && isItemEnabled(targetItem, tree)) {
        return navigateTo(appendChildIndex(tree, item, indexPath), tree);
      }

      // A collapsed or expanded drawer keeps its state. Hidden (a disabled drawer) and edit mode
      // become collapsed.
      nextDrawerState = drawerState();
      if (nextDrawerState == ToolbarDrawerState.HIDDEN
          || nextDrawerState == ToolbarDrawerState.EDIT_MODE) {
        nextDrawerState = ToolbarDrawerState.COLLAPSED_DRAWER;
      }
    }
    else {
      // Targets under a top-level drawer get edit mode if that drawer is enabled, and are sent up
      // otherwise. Targets not under a drawer hide it.
      if (currentItem != null && currentItem.isDrawer()) {
        if (!isItemEnabled(currentItem, tree)) {
          // The owning drawer is disabled, go back up the hierarchy.
          return navigateTo(indexPath.subList(0, indexPath.size() - 1), tree);
        }
        nextDrawerState = ToolbarDrawerState.EDIT_MODE;
      } else {
        nextDrawerState = ToolbarDrawerState.HIDDEN;
      }
    }

    // Save active path & selection to model
    Builder builder = this.toBuilder();
    builder.setActivePath(indexPath);
    builder.setSelectedIndex(nextSelection);
    builder.setDrawerState(nextDrawerState);
    // Throws IllegalStateException if the path or the selection is not in the tree.
    return builder.buildValidated();
  }

  public int depth() {
    return activePath().size();
  }

  @NonNull
  public FeatureItem activeItem() {
    return activeNode().item();
  }

  @NonNull
  public FeatureNode activeNode() {
    // Active path must reference a node in the tree.
    return Objects.requireNonNull(rootNode().getNodeByPath(activePath()));
  }

  @Nullable
  public String activeItemId() {
    @Nullable
    FeatureItem item = currentItem();
    if (item == null) {
      return null;
    }

    return item.getId();
  }

  @Nullable
  public FeatureItem currentItem() {
    return itemAtPath(rootNode(), activePath());
  }

  /**
   * Clamped to 0 for the root's empty path. Example: [3, 1] gives 1, and [] gives 0.
   */
  public int lastIndex() {
    return Math.max(activePath().size() - 1, 0);
  }

  /**
   * Returns the currently selected child item of the active node.
   */
  @Nullable
  public FeatureItem selectedItem() {
    Integer selectedIndex = selectedIndex();
    if (selectedIndex == null) {
      return null;
    }

    // Non-null for any state that went through buildValidated.
    FeatureNode selectedNode = Objects.requireNonNull(rootNode().getNodeByPath(
        appendToPath(activePath(), selectedIndex)));
    return selectedNode.item();
  }

  @Nullable
  public String selectedItemId() {
    FeatureItem item = selectedItem();
    return (item == null) ? null : item.getId();
  }

  @Nullable
  public ToolbarState goBack(SessionState model) {
    // A null result tells the caller there is no previous level.
    if (activePath().size() == 0) {
      // Already at the root, nothing to go back to.
      return null;
    }

    // Start from current state and undo actions
    switch (drawerState()) {
      case HIDDEN: // Leave current level
        return navigateTo(activePath().subList(0, activePath().size() - 1), model);
      case EDIT_MODE: // Back to the root
        return reset();
      case COLLAPSED_DRAWER:
        // Back from a collapsed drawer enters its default child rather than leaving the drawer.
        return enterDefaultChild(model);
      case EXPANDED:
        // Expanded drawer -> collapse
        return collapseDrawer();
      default:

        throw new IllegalStateException();
    }
  }

  public ToolbarState selectByName(String itemName, SessionState model) {
    // Always restarts from the root, discarding the current path. An unknown name yields the fresh
    // root state.
    return ofNode(rootNode()).selectChild(itemName, model);
  }

  /**
   * Explicit selection action. Semantics depend on {@link FeatureItem#selectionBehavior()}.
   */
  public ToolbarState selectChild(String selectedId, SessionState tree) {
    FeatureNode selectedNode = activeNode().findById(selectedId);
    if (selectedNode == null) {
      // Return same state if item to select is not found in children
      return this;
    }

    FeatureItem item = selectedNode.item();
    int selectedChildIndex = activeNode().children().indexOf(selectedNode);
    List<Integer> newPath = appendToPath(activePath(), selectedChildIndex);

    switch (item.selectionBehavior()) {
      case SELECT_AND_DESELECT: {
        // Deselects depending on the existing selection.
        @Nullable Integer selection = item.deselectsOn(selectedItem()) ? null : selectedChildIndex;

        if (selection != null) {
          selection = activeNode().indexOfId(selectedId);
        }

        // Only the selection changes; the path and drawer state stay as they are.
        Builder builder = toBuilder();
        builder.setSelectedIndex(selection);
        return builder.buildValidated();
      }
      case SELECT_NO_DESELECT: {
        // Stays on the current path.
        return navigateTo(activePath(), tree);
      }
      case SELECT_AND_TAP_TO_ENTER: {
        // Enters the node when it is already selected.
        if (item.equals(selectedItem())) {
          return navigateTo(newPath, tree);
        }

        // If not the same, selects.
        return navigateTo(activePath(), tree);
      }
      case TAP_TO_EXIT: {
        // Nothing to exit at the root
        if (activePath().size() < 1) {
          return this;
        }

        // Go up one level
        List<Integer> defaultPath = activePath().subList(0, activePath().size() - 1);

        return navigateTo(defaultPath, tree);
      }
      case TAP_TO_ENTER: {
        return navigateTo(newPath, tree);
      }
      case NONE: {
        return this;
      }
      case NONE_REFRESH_TOOLBAR_STATE: {
        return navigateTo(activePath(), tree);
      }
    }

    // Every handled case returns, so this is reached only for a behavior without a case.
    throw new IllegalStateException();
  }

  /**
   * True only for a path of exactly one index, such as [4]. The root ([]) and deeper paths give
   * false.
   */
  public boolean isTopLevel() {
    return activePath().size() == 1;
  }

  /**
   * @param model Model to validate selection against.
   * @return {@code true} if in edit mode and the current item is disabled.
   */
  public final boolean isSelectionInvalid(SessionState model) {
    // Outside edit mode the selection is never reported as invalid.
    if (drawerState() != ToolbarDrawerState.EDIT_MODE) {
      return false;
    }

    FeatureItem selectedItem = currentItem();
    return !isItemEnabled(selectedItem, model);
  }

  /* ----- Methods or return new toolbar state --------*/

  /**
   * Navigates again to the active path if the selected item requires revalidation or the
   * selection is invalid; otherwise keeps this state.
   */
  public ToolbarState revalidateSelection(SessionState state) {
    @Nullable FeatureItem selectedItem = selectedItem();
    // requiresRevalidation forces a refresh even while the item is still enabled.
    if ((selectedItem != null && selectedItem.requiresRevalidation())
        || isSelectionInvalid(state)) {
      // Update the toolbar state; refresh current item model, enabled status, etc.
      return navigateTo(activePath(), state);
    }

    // Keep same toolbar state.
    return this;
  }

  /** Returns a fresh state on the root node. */
  public ToolbarState reset() {
    return ofNode(rootNode());
  }

  public boolean needsRefresh() {
    return isActiveNodeStale();
  }

  public boolean isActiveNodeStale() {
    // Stale when the active node isn't the root
    return !rootNode().equals(activeNode());
  }

  @NonNull
  public ToolbarState handleAction(
      int action,
      SessionState currentSessionState) {

    // Any action on a non-drawer, and any code other than 3, 4 and 5, leaves the state unchanged.
    if (!activeItem().isDrawer()) {
      return this;
    }

    // 3: expand drawer, 4: collapse drawer, 5: enter default child
    switch (action) {
      case 3:
        return expandDrawer();
      case 4:
        return collapseDrawer();
      case 5:
        return enterDefaultChild(currentSessionState);
    }

    return this;
  }

  @NonNull
  public final ToolbarState collapseDrawer() {
    Builder builder = toBuilder();
    builder.setDrawerState(ToolbarDrawerState.COLLAPSED_DRAWER);
    return builder.buildValidated();
  }

  /**
   * Enters the active drawer's default child if the drawer is visible.
   *
   * <p>
   *   See {@link FeatureItem#defaultChildProvider()}.
   * </p>
   */
  @NonNull
  public ToolbarState enterDefaultChild(SessionState state) {
    // A hidden drawer leaves the state unchanged.
    if (!drawerState().drawerVisible) {
      return this;
    }
    if (!isItemEnabled(activeItem(), state)) {
      // Current drawer is disabled, go back to the root instead.
      return reset();
    }

    return navigateTo(appendChildIndex(state, activeNode(), activePath()), state);
  }

  @NonNull
  public final ToolbarState expandDrawer() {
    Builder builder = toBuilder();
    builder.setDrawerState(ToolbarDrawerState.EXPANDED);
    return builder.buildValidated();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setRootNode(FeatureNode rootNode);

    public abstract Builder setActivePath(List<Integer> fullPath);

    public abstract Builder setSelectedIndex(@Nullable Integer selection);

    public abstract Builder setDrawerState(ToolbarDrawerState drawerState);

    public abstract ToolbarState build();

    /**
     * Enforces that the active path exists in the tree and that any selected index names a direct
     * child of the active node. Throws IllegalStateException otherwise. Every state-changing
     * method here builds through this.
     */
    public ToolbarState buildValidated() {
      ToolbarState result = build();
      FeatureNode rootNode = result.rootNode();
      ImmutableList<Integer> activePath = result.activePath();
      @Nullable Integer selectedIndex = result.selectedIndex();

      @Nullable FeatureNode activeNode = rootNode.getNodeByPath(activePath);
      if (activeNode == null) {
        throw new IllegalStateException(
            "activeNodePath does not reference an actual item in the feature tree ");
      }

      if (selectedIndex != null) {
        @Nullable FeatureNode selectedNode = rootNode.getNodeByPath(appendPath(activePath, selectedIndex));
        if (selectedNode == null) {
          throw new IllegalStateException(
              "Selected node must be a direct child of active node");
        }
      }
      return result;
    }
  }
}
