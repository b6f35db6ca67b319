/*
 * Holds what one toolbar entry shows: text, drawable, raw and color resource ids, a thumbnail as
 * Bitmap or Uri, a progress value, six state flags and optional pack info. Items come only from
 * the nested Builder. A Builder either starts empty or is seeded by toBuilder() with every
 * property of an existing item, so a caller can change a few and build a new one. build()
 * validates the required properties and passes all nineteen values to the private constructor.
 * equals, hashCode and toString each walk the same nineteen properties in declaration order.
 */
package com.dravelin.quickshot.toolbar;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

/**
 * Immutable value for one toolbar entry. title and style are never null in a built instance, and the
 * six booleans must be set explicitly before build(). The other reference fields may be null.
 */
public final class AutoValue_ToolbarItem extends ToolbarItem {

  public final String title;
  public final ToolbarItemStyle style;
  public final String subtitle;
  /**
   * Resource ids are boxed Integers so null can mean that no resource was given.
   */
  public final Integer backgroundColorRes;
  public final String key;
  public final Integer selectedIconRes;
  /**
   * The six flags are primitives here, since build() refuses to construct an item until every one
   * of them has been set.
   */
  public final boolean isNew;
  public final Integer secondaryIconRes;
  public final Integer rawRes;
  /**
   * progress is a boxed Float so null can mean no progress was given.
   */
  public final Float progress;
  public final Bitmap thumbnail;
  /**
   * thumbnail and thumbnailUri are independent: both, either or neither may be set, and build()
   * checks neither.
   */
  public final Uri thumbnailUri;
  public final boolean selected;
  public final boolean pro;
  public final boolean loading;
  public final boolean locked;
  public final Integer iconRes;
  public final boolean enabled;
  /**
   * packInfo holds the nested PackItemInfo value and is optional, like the ids.
   */
  public final ToolbarItem.PackItemInfo packInfo;

  /**
   * Arguments must stay in the same order as the call in Builder.build(). Several neighbours share
   * a type, such as the Integer ids and the booleans, so a swap would still compile and silently
   * move values between properties.
   */
  private AutoValue_ToolbarItem(String title, ToolbarItemStyle style, @Nullable String subtitle, @Nullable Integer backgroundColorRes, @Nullable String key, @Nullable Integer selectedIconRes, boolean isNew, @Nullable Integer secondaryIconRes, @Nullable Integer rawRes, @Nullable Float progress, @Nullable Bitmap thumbnail, @Nullable Uri thumbnailUri, boolean selected, boolean pro, boolean loading, boolean locked, @Nullable Integer iconRes, boolean enabled, @Nullable ToolbarItem.PackItemInfo packInfo) {
    this.title = title;
    this.style = style;
    this.subtitle = subtitle;
    this.backgroundColorRes = backgroundColorRes;
    this.key = key;
    this.selectedIconRes = selectedIconRes;
    this.isNew = isNew;
    this.secondaryIconRes = secondaryIconRes;
    this.rawRes = rawRes;
    this.progress = progress;
    this.thumbnail = thumbnail;
    this.thumbnailUri = thumbnailUri;
    this.selected = selected;
    this.pro = pro;
    this.loading = loading;
    this.locked = locked;
    this.iconRes = iconRes;
    this.enabled = enabled;
    this.packInfo = packInfo;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer getIconRes() {
    return iconRes;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer getSelectedIconRes() {
    return selectedIconRes;
  }

  @Override
  @NonNull
  public String getTitle() {
    return title;
  }

  /**
   * rawRes is a raw resource id, unlike selectedIconRes, secondaryIconRes and iconRes, which are drawable
   * resource ids.
   */
  @Override
  @Nullable
  @RawRes
  public Integer getRawRes() {
    return rawRes;
  }

  @Override
  @Nullable
  public Float getProgress() {
    return progress;
  }

  @Override
  @Nullable
  public ToolbarItem.PackItemInfo getPackInfo() {
    return packInfo;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer getSecondaryIconRes() {
    return secondaryIconRes;
  }

  @Override
  @NonNull
  public ToolbarItemStyle getStyle() {
    return style;
  }

  @Override
  @Nullable
  public Bitmap getThumbnail() {
    return thumbnail;
  }

  @Override
  @Nullable
  public Uri getThumbnailUri() {
    return thumbnailUri;
  }

  @Override
  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  @Override
  @ColorRes
  @Nullable
  public Integer getBackgroundColorRes() {
    return backgroundColorRes;
  }

  @Override
  @Nullable
  public String getKey() {
    return key;
  }

  @Override
  public boolean isNew() {
    return isNew;
  }

  @Override
  public boolean isPro() {
    return pro;
  }

  @Override
  public boolean isLoading() {
    return loading;
  }

  @Override
  public boolean isLocked() {
    return locked;
  }

  @Override
  public boolean isSelected() {
    return selected;
  }

  @Override
  public boolean equals(Object o) {
    // Identity short-cut: an item always equals itself without reading any property.
    if (o == this) {
      return true;
    }
    // Accepts any ToolbarItem implementation, since the other side is read through its accessors.
    // All nineteen properties take part, so two items with the same title but different selected
    // flags are not equal.
    if (o instanceof ToolbarItem) {
      ToolbarItem that = (ToolbarItem) o;
      // title and style are dereferenced without a null check because setTitle, setStyle and
      // build() keep both non-null. progress uses Float.equals, which compares bit patterns, so
      // NaN equals NaN while 0.0f and -0.0f differ.
      return this.title.equals(that.getTitle())
          && this.style.equals(that.getStyle())
          && (this.subtitle == null ? that.getSubtitle() == null : this.subtitle.equals(that.getSubtitle()))
          && (this.backgroundColorRes == null ? that.getBackgroundColorRes() == null : this.backgroundColorRes.equals(that.getBackgroundColorRes()))
          && (this.key == null ? that.getKey() == null : this.key.equals(that.getKey()))
          && (this.selectedIconRes == null ? that.getSelectedIconRes() == null : this.selectedIconRes.equals(that.getSelectedIconRes()))
          && this.isNew == that.isNew()
          && (this.secondaryIconRes == null ? that.getSecondaryIconRes() == null : this.secondaryIconRes.equals(that.getSecondaryIconRes()))
          && (this.rawRes == null ? that.getRawRes() == null : this.rawRes.equals(that.getRawRes()))
          && (this.progress == null ? that.getProgress() == null : this.progress.equals(that.getProgress()))
          && (this.thumbnail == null ? that.getThumbnail() == null : this.thumbnail.equals(that.getThumbnail()))
          && (this.thumbnailUri == null ? that.getThumbnailUri() == null : this.thumbnailUri.equals(that.getThumbnailUri()))
          && this.selected == that.isSelected()
          && this.pro == that.isPro()
          && this.loading == that.isLoading()
          && this.locked == that.isLocked()
          && (this.iconRes == null ? that.getIconRes() == null : this.iconRes.equals(that.getIconRes()))
          && this.enabled == that.isEnabled()
          && (this.packInfo == null ? that.getPackInfo() == null : this.packInfo.equals(that.getPackInfo()));
    }
    // Null and objects that are not ToolbarItems fall through to false, since instanceof is false
    // for null.
    return false;
  }

  @Override
  public int hashCode() {
    // Folds each property as h = h * 1000003 ^ propertyHash, wrapping on overflow, in the same
    // order that equals compares them. A null reference contributes 0, so its step only
    // multiplies. A property added here but not to equals would let equal items hash differently.
    int h = 1;
    h *= 1000003;
    h ^= title.hashCode();
    h *= 1000003;
    h ^= style.hashCode();
    h *= 1000003;
    h ^= (subtitle == null) ? 0 : subtitle.hashCode();
    h *= 1000003;
    h ^= (backgroundColorRes == null) ? 0 : backgroundColorRes.hashCode();
    h *= 1000003;
    h ^= (key == null) ? 0 : key.hashCode();
    h *= 1000003;
    h ^= (selectedIconRes == null) ? 0 : selectedIconRes.hashCode();
    h *= 1000003;
    // Booleans contribute 1231 for true and 1237 for false, the values Boolean.hashCode uses, so
    // flipping only isNew still changes the hash.
    h ^= isNew ? 1231 : 1237;
    h *= 1000003;
    h ^= (secondaryIconRes == null) ? 0 : secondaryIconRes.hashCode();
    h *= 1000003;
    h ^= (rawRes == null) ? 0 : rawRes.hashCode();
    h *= 1000003;
    h ^= (progress == null) ? 0 : progress.hashCode();
    h *= 1000003;
    h ^= (thumbnail == null) ? 0 : thumbnail.hashCode();
    h *= 1000003;
    h ^= (thumbnailUri == null) ? 0 : thumbnailUri.hashCode();
    h *= 1000003;
    h ^= selected ? 1231 : 1237;
    h *= 1000003;
    h ^= pro ? 1231 : 1237;
    h *= 1000003;
    h ^= loading ? 1231 : 1237;
    h *= 1000003;
    h ^= locked ? 1231 : 1237;
    h *= 1000003;
    h ^= (iconRes == null) ? 0 : iconRes.hashCode();
    h *= 1000003;
    h ^= enabled ? 1231 : 1237;
    h *= 1000003;
    h ^= (packInfo == null) ? 0 : packInfo.hashCode();
    return h;
  }

  /**
   * Lists every property, including thumbnail through its own toString.
   */
  @Override
  public String toString() {
    return "ToolbarItem{title=" + title + ", style=" + style + ", subtitle=" + subtitle + ", backgroundColorRes=" + backgroundColorRes + ", key=" + key
        + ", selectedIconRes=" + selectedIconRes + ", isNew=" + isNew + ", secondaryIconRes=" + secondaryIconRes + ", rawRes=" + rawRes
        + ", progress=" + progress + ", thumbnail=" + thumbnail + ", thumbnailUri=" + thumbnailUri
        + ", selected=" + selected + ", pro=" + pro + ", loading=" + loading + ", locked=" + locked + ", iconRes=" + iconRes
        + ", enabled=" + enabled + ", packInfo=" + packInfo + "}";
  }

  /**
   * The returned Builder holds its own references to the property values, so setting values on it
   * never alters this item. Calling build() on it unchanged yields an item equal to this one.
   */
  @Override
  public ToolbarItem.Builder toBuilder() {
    return new AutoValue_ToolbarItem.Builder(this);
  }

  /**
   * Fields are public and mutable, and the flags are boxed, so null marks a property that has not
   * been set yet.
   */
  public static final class Builder extends ToolbarItem.Builder {
    public String title;
    public ToolbarItemStyle style;
    public String subtitle;
    public Integer backgroundColorRes;
    public String key;
    public Integer selectedIconRes;
    /**
     * Boxed Boolean so build() can tell a flag that was never set from one set to false.
     */
    public Boolean isNew;
    public Integer secondaryIconRes;
    public Integer rawRes;
    public Float progress;
    public Bitmap thumbnail;
    public Uri thumbnailUri;
    public Boolean selected;
    public Boolean pro;
    public Boolean loading;
    public Boolean locked;
    public Integer iconRes;
    public Boolean enabled;
    public ToolbarItem.PackItemInfo packInfo;

    /**
     * Starts with every property null, so title, style and all six flags must be set before
     * build().
     */
    public Builder() {
    }

    /**
     * Reads through the getters, so any ToolbarItem implementation can seed it. Each flag getter
     * returns a primitive that is autoboxed here, so no flag is left unset, and build() can fail
     * only if the source returned null for title or style.
     */
    private Builder(ToolbarItem source) {
      title = source.getTitle();
      style = source.getStyle();
      subtitle = source.getSubtitle();
      backgroundColorRes = source.getBackgroundColorRes();
      key = source.getKey();
      selectedIconRes = source.getSelectedIconRes();
      isNew = source.isNew();
      secondaryIconRes = source.getSecondaryIconRes();
      rawRes = source.getRawRes();
      progress = source.getProgress();
      thumbnail = source.getThumbnail();
      thumbnailUri = source.getThumbnailUri();
      selected = source.isSelected();
      pro = source.isPro();
      loading = source.isLoading();
      locked = source.isLocked();
      iconRes = source.getIconRes();
      enabled = source.isEnabled();
      packInfo = source.getPackInfo();
    }

    /**
     * Null is accepted and clears any icon copied in by toBuilder().
     */
    @Override
    public ToolbarItem.Builder setIconRes(@Nullable Integer iconRes) {
      this.iconRes = iconRes;
      return this;
    }

    /**
     * Collects the names of all unset required properties and then throws a single
     * IllegalStateException, e.g. " title selected" when both are unset. Nullable properties are not
     * checked.
     */
    @Override
    public ToolbarItem build() {
      String missing = "";
      if (title == null) {
        missing += " title";
      }
      if (style == null) {
        missing += " style";
      }
      if (isNew == null) {
        missing += " isNew";
      }
      if (selected == null) {
        missing += " selected";
      }
      if (pro == null) {
        missing += " pro";
      }
      if (loading == null) {
        missing += " loading";
      }
      if (locked == null) {
        missing += " locked";
      }
      if (enabled == null) {
        missing += " enabled";
      }
      // An empty string here means every required property is set.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The Boolean fields are unboxed in this call. The checks above must stay first, since any
      // null flag would otherwise throw NullPointerException here instead of the descriptive
      // IllegalStateException.
      return new AutoValue_ToolbarItem(
          this.title,
          this.style,
          this.subtitle,
          this.backgroundColorRes,
          this.key,
          this.selectedIconRes,
          this.isNew,
          this.secondaryIconRes,
          this.rawRes,
          this.progress,
          this.thumbnail,
          this.thumbnailUri,
          this.selected,
          this.pro,
          this.loading,
          this.locked,
          this.iconRes,
          this.enabled,
          this.packInfo);
    }

    @Override
    public ToolbarItem.Builder setNew(boolean isNew) {
      this.isNew = isNew;
      return this;
    }

    @Override
    public ToolbarItem.Builder setPro(boolean pro) {
      this.pro = pro;
      return this;
    }

    @Override
    public ToolbarItem.Builder setEnabled(boolean enabled) {
      this.enabled = enabled;
      return this;
    }

    @Override
    public ToolbarItem.Builder setSelectedIconRes(@Nullable Integer selectedIconRes) {
      this.selectedIconRes = selectedIconRes;
      return this;
    }

    @Override
    public ToolbarItem.Builder setTitle(String title) {
      // A null title fails here at once with NullPointerException, rather than later in build() with
      // IllegalStateException.
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }

    @Override
    public ToolbarItem.Builder setLoading(boolean loading) {
      this.loading = loading;
      return this;
    }

    /**
     * rawRes is optional: null is stored as given and build() does not check it.
     */
    @Override
    public ToolbarItem.Builder setRawRes(Integer rawRes) {
      this.rawRes = rawRes;
      return this;
    }

    /**
     * progress is optional too. A null value is stored and is later compared and hashed as absent.
     */
    @Override
    public ToolbarItem.Builder setProgress(Float progress) {
      this.progress = progress;
      return this;
    }

    /**
     * Only the reference is stored. equals on the built item then compares pack info through
     * PackItemInfo.equals.
     */
    @Override
    public ToolbarItem.Builder setPackInfo(@Nullable ToolbarItem.PackItemInfo packInfo) {
      this.packInfo = packInfo;
      return this;
    }

    @Override
    public ToolbarItem.Builder setLocked(boolean locked) {
      this.locked = locked;
      return this;
    }

    @Override
    public ToolbarItem.Builder setSecondaryIconRes(@Nullable Integer secondaryIconRes) {
      this.secondaryIconRes = secondaryIconRes;
      return this;
    }

    @Override
    public ToolbarItem.Builder setSelected(boolean selected) {
      // Autoboxes into the Boolean field, which is what marks selected as set for build().
      this.selected = selected;
      return this;
    }

    @Override
    public ToolbarItem.Builder setStyle(ToolbarItemStyle style) {
      // Like setTitle, a null style fails here with NullPointerException instead of reaching
      // build().
      if (style == null) {
        throw new NullPointerException("Null style");
      }
      this.style = style;
      return this;
    }

    @Override
    public ToolbarItem.Builder setThumbnail(@Nullable Bitmap thumbnail) {
      this.thumbnail = thumbnail;
      return this;
    }

    @Override
    public ToolbarItem.Builder setThumbnailUri(@Nullable Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
      return this;
    }

    /**
     * subtitle is optional. Null is stored and build() accepts it.
     */
    @Override
    public ToolbarItem.Builder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    @Override
    public ToolbarItem.Builder setBackgroundColorRes(@Nullable Integer backgroundColorRes) {
      this.backgroundColorRes = backgroundColorRes;
      return this;
    }

    /**
     * key is optional and nullable, and it takes part in equals and hashCode like every other
     * property.
     */
    @Override
    public ToolbarItem.Builder setKey(@Nullable String key) {
      this.key = key;
      return this;
    }
  }

}
