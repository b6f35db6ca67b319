package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

/**
 * Immutable value with an optional pack title and two flags, first and last.
 */
public final class AutoValue_ToolbarItem_PackItemInfo extends ToolbarItem.PackItemInfo {

  public final String packTitle;
  public final boolean first;
  public final boolean last;

  private AutoValue_ToolbarItem_PackItemInfo(@Nullable String packTitle, boolean first, boolean last) {
    this.packTitle = packTitle;
    this.first = first;
    this.last = last;
  }

  @Override
  @Nullable
  public String packTitle() {
    return packTitle;
  }

  @Override
  public boolean first() {
    return first;
  }

  @Override
  public boolean last() {
    return last;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ToolbarItem.PackItemInfo) {
      ToolbarItem.PackItemInfo that = (ToolbarItem.PackItemInfo) o;
      return (this.packTitle == null ? that.packTitle() == null : this.packTitle.equals(that.packTitle()))
          && this.first == that.first()
          && this.last == that.last();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same 1000003 fold as the other models. With a null packTitle the first step leaves h at
    // 1000003. Each flag then adds 1231 or 1237, as Boolean.hashCode would.
    int h = 1;
    h *= 1000003;
    h ^= (packTitle == null) ? 0 : packTitle.hashCode();
    h *= 1000003;
    h ^= first ? 1231 : 1237;
    h *= 1000003;
    h ^= last ? 1231 : 1237;
    return h;
  }

  @Override
  public String toString() {
    return "PackItemInfo{packTitle=" + packTitle + ", first=" + first + ", last=" + last + "}";
  }

  public static final class Builder extends ToolbarItem.PackItemInfo.Builder {
    public String packTitle;
    /**
     * Boxed so that null marks a flag that was never set.
     */
    public Boolean first;
    public Boolean last;

    @Override
    public ToolbarItem.PackItemInfo build() {
      // packTitle is optional. Only first and last must be set, and both are named in one message
      // when unset.
      String missing = "";
      if (first == null) {
        missing += " first";
      }
      if (last == null) {
        missing += " last";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ToolbarItem_PackItemInfo(
          this.packTitle,
          this.first,
          this.last);
    }

    @Override
    public ToolbarItem.PackItemInfo.Builder setFirst(boolean first) {
      this.first = first;
      return this;
    }

    @Override
    public ToolbarItem.PackItemInfo.Builder setLast(boolean last) {
      this.last = last;
      return this;
    }

    @Override
    public ToolbarItem.PackItemInfo.Builder setPackTitle(@Nullable String packTitle) {
      this.packTitle = packTitle;
      return this;
    }
  }

}
