package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Immutable value holding a drawer state, its items and an optional item to scroll to. Only the
 * nested Builder creates instances.
 */
public final class AutoValue_ToolbarDrawerModel extends ToolbarDrawerModel {

  public final ToolbarDrawerState drawerState;
  public final ImmutableList<ToolbarItem> drawerItems;
  public final String scrollToItem;

  private AutoValue_ToolbarDrawerModel(ToolbarDrawerState drawerState,
      ImmutableList<ToolbarItem> drawerItems,
                               @Nullable String scrollToItem) {
    this.drawerState = drawerState;
    this.drawerItems = drawerItems;
    this.scrollToItem = scrollToItem;
  }

  @Override
  public ImmutableList<ToolbarItem> drawerItems() {
    return drawerItems;
  }

  @Override
  public ToolbarDrawerState drawerState() {
    return drawerState;
  }

  @Override
  @Nullable
  public String scrollToItem() {
    return scrollToItem;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ToolbarDrawerModel can compare equal, not only this class, because the other side is
    // read through its accessors. A null argument fails this test and yields false.
    if (o instanceof ToolbarDrawerModel) {
      ToolbarDrawerModel that = (ToolbarDrawerModel) o;
      // Item order matters here, since list equality compares element by element.
      return this.drawerState.equals(that.drawerState())
          && this.drawerItems.equals(that.drawerItems())
          && (this.scrollToItem == null ? that.scrollToItem() == null : this.scrollToItem.equals(that.scrollToItem()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as h = h * 1000003 ^ fieldHash, wrapping on int overflow. The first
    // step gives 1000003 before drawerState is mixed in.
    int h = 1;
    h *= 1000003;
    h ^= drawerState.hashCode();
    h *= 1000003;
    h ^= drawerItems.hashCode();
    h *= 1000003;
    h ^= (scrollToItem == null) ? 0 : scrollToItem.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ToolbarDrawerModel{drawerState=" + drawerState + ", drawerItems=" + drawerItems
        + ", scrollToItem=" + scrollToItem + "}";
  }

  public static final class Builder extends ToolbarDrawerModel.Builder {
    public ToolbarDrawerState drawerState;
    public ImmutableList<ToolbarItem> drawerItems;
    public String scrollToItem;

    @Override
    public ToolbarDrawerModel build() {
      // Every unset required property is appended before throwing, so one message names all of
      // them, e.g. "Missing required properties: drawerState drawerItems". scrollToItem may stay
      // null.
      String missing = "";
      if (drawerState == null) {
        missing += " drawerState";
      }
      if (drawerItems == null) {
        missing += " drawerItems";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ToolbarDrawerModel(
          drawerState,
          drawerItems,
          scrollToItem);
    }

    @Override
    public ToolbarDrawerModel.Builder setDrawerItems(List<ToolbarItem> drawerItems) {
      // The list is copied, so later changes to the caller's list do not reach the model. A null
      // list or a null element throws NullPointerException here.
      this.drawerItems = ImmutableList.copyOf(drawerItems);
      return this;
    }

    @Override
    public ToolbarDrawerModel.Builder setDrawerState(ToolbarDrawerState drawerState) {
      if (drawerState == null) {
        throw new NullPointerException("Null drawerState");
      }
      this.drawerState = drawerState;
      return this;
    }

    @Override
    public ToolbarDrawerModel.Builder setScrollToItem(@Nullable String scrollToItem) {
      this.scrollToItem = scrollToItem;
      return this;
    }
  }

}
