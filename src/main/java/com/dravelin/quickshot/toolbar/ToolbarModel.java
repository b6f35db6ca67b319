/*
 * Immutable AutoValue snapshot of the whole toolbar: a version number, an optional tag, the drawer
 * model, a visibility flag and the item list. newBuilder yields a hidden toolbar at version 0 with
 * no items and a default hidden, empty drawer, so a bare build succeeds; the tag may stay unset
 * because it is nullable.
 */
package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.List;

@AutoValue
public abstract class ToolbarModel {
  public abstract int getVersion();

  @Nullable
  public abstract String getTag();

  public abstract ToolbarDrawerModel getDrawer();

  public abstract boolean isVisible();

  public abstract ImmutableList<ToolbarItem> getItems();

  /** Returns a builder for toolbar model with empty items list. */
  public static Builder newBuilder() {
    // The drawer default is built eagerly, so every model carries a non-null drawer even when the
    // caller never sets one.
    return new AutoValue_ToolbarModel.Builder()
        .setItems(Collections.emptyList())
        .setDrawer(ToolbarDrawerModel.newBuilder().build())
        .setVisible(false)
        .setVersion(0);
  }

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setVersion(int version);

    public abstract Builder setTag(@Nullable String tag);

    public abstract Builder setDrawer(ToolbarDrawerModel drawer);

    public abstract Builder setVisible(boolean visible);

    public abstract Builder setItems(List<ToolbarItem> items);

    public abstract ToolbarModel build();
  }
}
