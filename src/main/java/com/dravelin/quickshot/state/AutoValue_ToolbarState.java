/*
 * Holds toolbar state as an immutable value: an immutable list of integers for the active path, an
 * optional selected index, the root FeatureNode and the drawer state. Values are made only through
 * Builder.build(), which requires the path, root and drawer state but lets the selected index stay
 * null. equals, hashCode and toString cover all four parts, and toBuilder() returns a Builder
 * seeded from this value.
 */
package com.dravelin.quickshot.state;

import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.edit.features.FeatureNode;
import com.dravelin.quickshot.toolbar.ToolbarDrawerState;

import java.util.List;

import javax.annotation.Nullable;

public final class AutoValue_ToolbarState extends ToolbarState {

  public final ImmutableList<Integer> activeFeaturePath;

  public final Integer selectedFeatureIndex;

  public final FeatureNode root;

  public final ToolbarDrawerState drawerState;

  /**
   * Private, so build() is the only caller, and its missing-property check is the only guard
   * against a null path, root or drawer state.
   */
  private AutoValue_ToolbarState(
      ImmutableList<Integer> activeFeaturePath,
      @Nullable Integer selectedFeatureIndex,
      FeatureNode root,
      ToolbarDrawerState drawerState) {
    this.activeFeaturePath = activeFeaturePath;
    this.selectedFeatureIndex = selectedFeatureIndex;
    this.root = root;
    this.drawerState = drawerState;
  }

  @Override
  public ImmutableList<Integer> activePath() {
    return activeFeaturePath;
  }

  @Nullable
  @Override
  public Integer selectedIndex() {
    return selectedFeatureIndex;
  }

  @Override
  public FeatureNode rootNode() {
    return root;
  }

  @Override
  public ToolbarDrawerState drawerState() {
    return drawerState;
  }

  @Override
  public ToolbarState.Builder toBuilder() {
    return new Builder(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the other object's accessors, so any ToolbarState with equal parts matches;
    // a null selected index equals only another null.
    if (o instanceof ToolbarState) {
      ToolbarState that = (ToolbarState) o;
      return this.activeFeaturePath.equals(that.activePath())
           && (this.selectedFeatureIndex == null ? that.selectedIndex() == null : this.selectedFeatureIndex.equals(that.selectedIndex()))
           && this.root.equals(that.rootNode())
           && this.drawerState.equals(that.drawerState());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= activeFeaturePath.hashCode();
    h *= 1000003;
    // A null selected index adds 0, the same as an index of 0 (Integer 0 hashes to 0), so those
    // two states share a hash while staying unequal.
    h ^= (selectedFeatureIndex == null) ? 0 : selectedFeatureIndex.hashCode();
    h *= 1000003;
    h ^= root.hashCode();
    h *= 1000003;
    h ^= drawerState.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ToolbarState{"
         + "activeFeaturePath=" + activeFeaturePath + ", "
         + "selectedFeatureIndex=" + selectedFeatureIndex + ", "
         + "root=" + root + ", "
         + "drawerState=" + drawerState
        + "}";
  }

  public static final class Builder extends ToolbarState.Builder {
    public ImmutableList<Integer> activeFeaturePath;
    public Integer selectedFeatureIndex;
    public FeatureNode root;
    public ToolbarDrawerState drawerState;
    public Builder() {
    }
    /**
     * Private but reachable through toBuilder(); the stored list is taken as it is because it is
     * already an ImmutableList.
     */
    private Builder(ToolbarState source) {
      this.activeFeaturePath = source.activePath();
      this.selectedFeatureIndex = source.selectedIndex();
      this.root = source.rootNode();
      this.drawerState = source.drawerState();
    }
    @Override
    public ToolbarState.Builder setActivePath(List<Integer> activeFeaturePath) {
      // ImmutableList.copyOf detaches the builder from the caller's list, so later changes to that
      // list don't leak in; it throws NullPointerException for a null list or a null element.
      this.activeFeaturePath = ImmutableList.copyOf(activeFeaturePath);
      return this;
    }
    @Override
    public ToolbarState.Builder setSelectedIndex(Integer selectedFeatureIndex) {
      this.selectedFeatureIndex = selectedFeatureIndex;
      return this;
    }
    @Override
    public ToolbarState.Builder setRootNode(FeatureNode root) {
      if (root == null) {
        throw new NullPointerException("Null root");
      }
      this.root = root;
      return this;
    }
    @Override
    public ToolbarState.Builder setDrawerState(ToolbarDrawerState drawerState) {
      if (drawerState == null) {
        throw new NullPointerException("Null drawerState");
      }
      this.drawerState = drawerState;
      return this;
    }
    @Override
    public ToolbarState build() {
      // For example, a fresh Builder given only a root fails with "Missing required properties:
      // activeFeaturePath drawerState".
      String missing = "";
      if (this.activeFeaturePath == null) {
        missing += " activeFeaturePath";
      }
      if (this.root == null) {
        missing += " root";
      }
      if (this.drawerState == null) {
        missing += " drawerState";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ToolbarState(
          this.activeFeaturePath,
          this.selectedFeatureIndex,
          this.root,
          this.drawerState);
    }
  }

}
