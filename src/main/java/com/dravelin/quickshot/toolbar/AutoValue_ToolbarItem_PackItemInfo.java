package com.dravelin.quickshot.toolbar;

import androidx.annotation.Nullable;

/**
 * Immutable value with an optional pack id and two flags, installed and downloadable.
 */
public final class AutoValue_ToolbarItem_PackItemInfo extends ToolbarItem.PackItemInfo {

  public final String packId;
  public final boolean installed;
  public final boolean downloadable;

  private AutoValue_ToolbarItem_PackItemInfo(@Nullable String packId, boolean installed, boolean downloadable) {
    this.packId = packId;
    this.installed = installed;
    this.downloadable = downloadable;
  }

  @Override
  @Nullable
  public String getPackId() {
    return packId;
  }

  @Override
  public boolean isInstalled() {
    return installed;
  }

  @Override
  public boolean isDownloadable() {
    return downloadable;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ToolbarItem.PackItemInfo) {
      ToolbarItem.PackItemInfo that = (ToolbarItem.PackItemInfo) o;
      return (this.packId == null ? that.getPackId() == null : this.packId.equals(that.getPackId()))
          && this.installed == that.isInstalled()
          && this.downloadable == that.isDownloadable();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same 1000003 fold as the other models. With a null packId the first step leaves h at
    // 1000003. Each flag then adds 1231 or 1237, as Boolean.hashCode would.
    int h = 1;
    h *= 1000003;
    h ^= (packId == null) ? 0 : packId.hashCode();
    h *= 1000003;
    h ^= installed ? 1231 : 1237;
    h *= 1000003;
    h ^= downloadable ? 1231 : 1237;
    return h;
  }

  @Override
  public String toString() {
    return "PackItemInfo{packId=" + packId + ", installed=" + installed + ", downloadable=" + downloadable + "}";
  }

  public static final class Builder extends ToolbarItem.PackItemInfo.Builder {
    public String packId;
    /**
     * Boxed so that null marks a flag that was never set.
     */
    public Boolean installed;
    public Boolean downloadable;

    @Override
    public ToolbarItem.PackItemInfo build() {
      // packId is optional. Only installed and downloadable must be set, and both are named in one message
      // when unset.
      String missing = "";
      if (installed == null) {
        missing += " installed";
      }
      if (downloadable == null) {
        missing += " downloadable";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ToolbarItem_PackItemInfo(
          this.packId,
          this.installed,
          this.downloadable);
    }

    @Override
    public ToolbarItem.PackItemInfo.Builder setInstalled(boolean installed) {
      this.installed = installed;
      return this;
    }

    @Override
    public ToolbarItem.PackItemInfo.Builder setDownloadable(boolean downloadable) {
      this.downloadable = downloadable;
      return this;
    }

    @Override
    public ToolbarItem.PackItemInfo.Builder setPackId(@Nullable String packId) {
      this.packId = packId;
      return this;
    }
  }

}
