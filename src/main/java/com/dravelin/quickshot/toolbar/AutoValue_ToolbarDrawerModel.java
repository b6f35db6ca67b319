/*
 * Immutable value pairing a ToolbarDrawerState with an immutable list of toolbar items and an
 * optional title. Values are made only through the nested Builder. setState rejects null at once,
 * setItems copies the caller's list, and build() checks that state and items were set before
 * calling the private constructor. equals accepts any ToolbarDrawerModel by reading its getters,
 * and hashCode mixes the same three fields, so equal models always hash alike.
 */
package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class AutoValue_ToolbarDrawerModel extends ToolbarDrawerModel {

  public final ToolbarDrawerState state;
  public final ImmutableList<ToolbarItem> items;
  public final String title;

  /**
   * Private, so the only way in is Builder.build(), which guarantees that state and items are
   * non-null. equals and hashCode rely on that and dereference both without checks.
   */
  private AutoValue_ToolbarDrawerModel(ToolbarDrawerState state,
      ImmutableList<ToolbarItem> items,
                               @Nullable String title) {
    this.state = state;
    this.items = items;
    this.title = title;
  }

  @Override
  public ImmutableList<ToolbarItem> getItems() {
    return items;
  }

  @Override
  public ToolbarDrawerState getState() {
    return state;
  }

  @Override
  @Nullable
  public String getTitle() {
    return title;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ToolbarDrawerModel) {
      ToolbarDrawerModel that = (ToolbarDrawerModel) o;
      // Only title needs the null-aware comparison. The item lists compare by List.equals, so item
      // order matters.
      return this.state.equals(that.getState())
          && this.items.equals(that.getItems())
          && (this.title == null ? that.getTitle() == null : this.title.equals(that.getTitle()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in as h = h * 1000003 ^ fieldHash, wrapping on int overflow. The first
    // step gives 1000003 before state is mixed in.
    int h = 1;
    h *= 1000003;
    h ^= state.hashCode();
    h *= 1000003;
    h ^= items.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ToolbarDrawerModel{state=" + state + ", items=" + items
        + ", title=" + title + "}";
  }

  public static final class Builder extends ToolbarDrawerModel.Builder {
    public ToolbarDrawerState state;
    public ImmutableList<ToolbarItem> items;
    public String title;

    @Override
    public ToolbarDrawerModel build() {
      // Every unset required property is appended before throwing, so one message names all of
      // them, e.g. "Missing required properties: state items". title may stay
      // null.
      String missing = "";
      if (state == null) {
        missing += " state";
      }
      if (items == null) {
        missing += " items";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ToolbarDrawerModel(
          state,
          items,
          title);
    }

    @Override
    public ToolbarDrawerModel.Builder setItems(List<ToolbarItem> items) {
      // ImmutableList.copyOf throws NullPointerException for a null list or a null element, and
      // the copy keeps later changes to the caller's list out of the model.
      this.items = ImmutableList.copyOf(items);
      return this;
    }

    @Override
    public ToolbarDrawerModel.Builder setState(ToolbarDrawerState state) {
      if (state == null) {
        throw new NullPointerException("Null state");
      }
      this.state = state;
      return this;
    }

    @Override
    public ToolbarDrawerModel.Builder setTitle(@Nullable String title) {
      this.title = title;
      return this;
    }
  }

}
