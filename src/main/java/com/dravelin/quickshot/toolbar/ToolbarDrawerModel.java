/*
 * Immutable AutoValue description of the toolbar drawer: its display state, the items it holds and
 * an optional title. newBuilder starts from a hidden, empty drawer with no title, so callers set
 * only what differs; setItems copies the given list into an ImmutableList.
 */
package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class ToolbarDrawerModel {
  public abstract ToolbarDrawerState getState();

  public abstract ImmutableList<ToolbarItem> getItems();

  @Nullable
  public abstract String getTitle();

  /**
   * Returns a builder for toolbar drawer model with empty items list. */
  public static Builder newBuilder() {
    return new AutoValue_ToolbarDrawerModel.Builder()
        .setState(ToolbarDrawerState.HIDDEN)
        .setItems(Collections.emptyList())
        .setTitle(null);
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setState(ToolbarDrawerState state);

    public abstract Builder setItems(List<ToolbarItem> items);

    public abstract Builder setTitle(@Nullable String title);

    public abstract ToolbarDrawerModel build();
  }
}
