package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Immutable toolbar state made of the item list, a back level, the accept/reject menu flag, an
 * optional item to scroll to and the drawer model. The drawer model is required.
 */
public final class AutoValue_ToolbarModel extends ToolbarModel {

  public final ImmutableList<ToolbarItem> toolbarItems;
  public final int backLevel;
  public final boolean acceptOrRejectFeatureMenuVisible;
  public final String scrollToItem;
  public final ToolbarDrawerModel toolbarDrawerModel;

  private AutoValue_ToolbarModel(ImmutableList<ToolbarItem> toolbarItems,
      int backLevel,
      boolean acceptOrRejectFeatureMenuVisible,
                         @Nullable String scrollToItem, ToolbarDrawerModel toolbarDrawerModel) {
    this.toolbarItems = toolbarItems;
    this.backLevel = backLevel;
    this.acceptOrRejectFeatureMenuVisible = acceptOrRejectFeatureMenuVisible;
    this.scrollToItem = scrollToItem;
    this.toolbarDrawerModel = toolbarDrawerModel;
  }

  @Override
  public int backLevel() {
    return backLevel;
  }

  @Override
  public boolean isAcceptOrRejectFeatureMenuVisible() {
    return acceptOrRejectFeatureMenuVisible;
  }

  @Override
  @Nullable
  public String scrollToItem() {
    return scrollToItem;
  }

  @Override
  public ToolbarDrawerModel toolbarDrawerModel() {
    return toolbarDrawerModel;
  }

  @Override
  public ImmutableList<ToolbarItem> toolbarItems() {
    return toolbarItems;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Reads the other side through its accessors, so any ToolbarModel can match. Item order
    // matters, and the drawer model is compared by its own equals.
    if (o instanceof ToolbarModel) {
      ToolbarModel that = (ToolbarModel) o;
      return this.toolbarItems.equals(that.toolbarItems())
          && this.backLevel == that.backLevel()
          && this.acceptOrRejectFeatureMenuVisible == that.isAcceptOrRejectFeatureMenuVisible()
          && (this.scrollToItem == null ? that.scrollToItem() == null : this.scrollToItem.equals(that.scrollToItem()))
          && this.toolbarDrawerModel.equals(that.toolbarDrawerModel());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= toolbarItems.hashCode();
    h *= 1000003;
    // An int is its own hash, so backLevel is XORed in directly. A backLevel of 0 leaves h
    // unchanged at this step.
    h ^= backLevel;
    h *= 1000003;
    h ^= acceptOrRejectFeatureMenuVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= (scrollToItem == null) ? 0 : scrollToItem.hashCode();
    h *= 1000003;
    h ^= toolbarDrawerModel.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ToolbarModel{toolbarItems=" + toolbarItems + ", backLevel=" + backLevel
        + ", isAcceptOrRejectFeatureMenuVisible=" + acceptOrRejectFeatureMenuVisible
        + ", scrollToItem=" + scrollToItem + ", toolbarDrawerModel=" + toolbarDrawerModel + "}";
  }

  public static final class Builder extends ToolbarModel.Builder {
    public ImmutableList<ToolbarItem> toolbarItems;
    /**
     * Boxed so that null means unset. build() reports a backLevel that was never set, even though
     * 0 is a valid value once set.
     */
    public Integer backLevel;
    public Boolean acceptOrRejectFeatureMenuVisible;
    public String scrollToItem;
    public ToolbarDrawerModel toolbarDrawerModel;

    @Override
    public ToolbarModel.Builder setBackLevel(int backLevel) {
      this.backLevel = backLevel;
      return this;
    }

    @Override
    public ToolbarModel build() {
      // Reports all unset required properties in one message. The flag is listed as
      // "isAcceptOrRejectFeatureMenuVisible", its accessor's name, which matches toString.
      String missing = "";
      if (toolbarItems == null) {
        missing += " toolbarItems";
      }
      if (backLevel == null) {
        missing += " backLevel";
      }
      if (acceptOrRejectFeatureMenuVisible == null) {
        missing += " isAcceptOrRejectFeatureMenuVisible";
      }
      if (toolbarDrawerModel == null) {
        missing += " toolbarDrawerModel";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing backLevel and the flag is only reached after both were found non-null.
      return new AutoValue_ToolbarModel(
          this.toolbarItems,
          this.backLevel,
          this.acceptOrRejectFeatureMenuVisible,
          this.scrollToItem,
          this.toolbarDrawerModel);
    }

    @Override
    public ToolbarModel.Builder setAcceptOrRejectFeatureMenuVisible(boolean acceptOrRejectFeatureMenuVisible) {
      this.acceptOrRejectFeatureMenuVisible = acceptOrRejectFeatureMenuVisible;
      return this;
    }

    @Override
    public ToolbarModel.Builder setToolbarDrawerModel(ToolbarDrawerModel toolbarDrawerModel) {
      // A null drawer model fails immediately. equals and hashCode call it without null checks and
      // rely on this check and on build().
      if (toolbarDrawerModel == null) {
        throw new NullPointerException("Null toolbarDrawerModel");
      }
      this.toolbarDrawerModel = toolbarDrawerModel;
      return this;
    }

    @Override
    public ToolbarModel.Builder setToolbarItems(List<ToolbarItem> toolbarItems) {
      // Copies the list, so later edits to the caller's list are not seen. A null list or a null
      // element throws NullPointerException here.
      this.toolbarItems = ImmutableList.copyOf(toolbarItems);
      return this;
    }
  }

}
