/*
 * Immutable snapshot of a whole toolbar: its item list, an int version, a visibility flag, an
 * optional tag and the drawer model. The nested Builder gathers the values. setDrawer rejects null
 * at once, setItems copies into an ImmutableList, and build() requires items, version, visible and
 * drawer before calling the private constructor. equals accepts any ToolbarModel through its
 * getters and also compares the drawers, so two toolbars with the same items but different drawer
 * contents are not equal. hashCode folds in the same five fields.
 */
package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableList;

import java.util.List;

public final class AutoValue_ToolbarModel extends ToolbarModel {

  public final ImmutableList<ToolbarItem> items;
  public final int version;
  public final boolean visible;
  public final String tag;
  public final ToolbarDrawerModel drawer;

  /**
   * Private and reached only from Builder.build(). items and drawer are therefore non-null here,
   * which equals and hashCode depend on.
   */
  private AutoValue_ToolbarModel(ImmutableList<ToolbarItem> items,
      int version,
      boolean visible,
                         @Nullable String tag, ToolbarDrawerModel drawer) {
    this.items = items;
    this.version = version;
    this.visible = visible;
    this.tag = tag;
    this.drawer = drawer;
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  @Override
  @Nullable
  public String getTag() {
    return tag;
  }

  @Override
  public ToolbarDrawerModel getDrawer() {
    return drawer;
  }

  @Override
  public ImmutableList<ToolbarItem> getItems() {
    return items;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ToolbarModel) {
      ToolbarModel that = (ToolbarModel) o;
      // version and visible compare with ==, and tag is the only field that needs a null-aware
      // check.
      return this.items.equals(that.getItems())
          && this.version == that.getVersion()
          && this.visible == that.isVisible()
          && (this.tag == null ? that.getTag() == null : this.tag.equals(that.getTag()))
          && this.drawer.equals(that.getDrawer());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= items.hashCode();
    h *= 1000003;
    // An int is its own hash, so version is XORed in directly. A version of 0 leaves h
    // unchanged at this step.
    h ^= version;
    h *= 1000003;
    h ^= visible ? 1231 : 1237;
    h *= 1000003;
    h ^= (tag == null) ? 0 : tag.hashCode();
    h *= 1000003;
    // The drawer's own hash, from that model's fold, is mixed in last, so drawer contents feed
    // into this hash too.
    h ^= drawer.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // drawer prints through its own toString, which lists its items, so the output nests the
    // drawer's item list.
    return "ToolbarModel{items=" + items + ", version=" + version
        + ", visible=" + visible
        + ", tag=" + tag + ", drawer=" + drawer + "}";
  }

  public static final class Builder extends ToolbarModel.Builder {
    public ImmutableList<ToolbarItem> items;
    /**
     * Boxed so that null means unset. build() reports a version that was never set, even though
     * 0 is a valid value once set.
     */
    public Integer version;
    /**
     * Boxed like version so that an unset flag is reported by build().
     */
    public Boolean visible;
    public String tag;
    public ToolbarDrawerModel drawer;

    @Override
    public ToolbarModel.Builder setVersion(int version) {
      this.version = version;
      return this;
    }

    @Override
    public ToolbarModel build() {
      // Reports all unset required properties in one message.
      String missing = "";
      if (items == null) {
        missing += " items";
      }
      if (version == null) {
        missing += " version";
      }
      if (visible == null) {
        missing += " visible";
      }
      if (drawer == null) {
        missing += " drawer";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing version and the flag is only reached after both were found non-null.
      return new AutoValue_ToolbarModel(
          this.items,
          this.version,
          this.visible,
          this.tag,
          this.drawer);
    }

    @Override
    public ToolbarModel.Builder setVisible(boolean visible) {
      this.visible = visible;
      return this;
    }

    @Override
    public ToolbarModel.Builder setTag(@Nullable String tag) {
      // Null clears the tag. build() does not require it.
      this.tag = tag;
      return this;
    }

    @Override
    public ToolbarModel.Builder setDrawer(ToolbarDrawerModel drawer) {
      // Fails fast with NullPointerException, whereas leaving drawer unset is only reported by
      // build().
      if (drawer == null) {
        throw new NullPointerException("Null drawer");
      }
      this.drawer = drawer;
      return this;
    }

    @Override
    public ToolbarModel.Builder setItems(List<ToolbarItem> items) {
      // ImmutableList.copyOf rejects a null list or null elements with NullPointerException, and
      // the copy shields the model from later changes to the caller's list.
      this.items = ImmutableList.copyOf(items);
      return this;
    }
  }

}
