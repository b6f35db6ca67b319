package com.dravelin.quickshot.toolbar;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

/**
 * Immutable value for one toolbar entry. id and style are never null in a built instance, and the
 * six booleans must be set explicitly before build(). The other reference fields may be null.
 */
public final class AutoValue_ToolbarItem extends ToolbarItem {

  public final String id;
  public final ToolbarItemStyle style;
  public final String title;
  public final Integer titleBackgroundColor;
  public final String value;
  public final Integer icon;
  public final boolean coloredIcon;
  public final Integer secondaryIcon;
  public final Integer lottieIcon;
  public final Float lottieIconAnimationProgress;
  public final Bitmap thumbnailBitmap;
  public final Uri thumbnailUri;
  public final boolean selected;
  public final boolean disabled;
  public final boolean loading;
  public final boolean primary;
  public final Integer badge;
  public final boolean displayDirtyDot;
  public final ToolbarItem.PackItemInfo packItemInfo;

  /**
   * Takes values that Builder.build() has already checked and does no checks of its own.
   */
  private AutoValue_ToolbarItem(String id, ToolbarItemStyle style, @Nullable String title, @Nullable Integer titleBackgroundColor, @Nullable String value, @Nullable Integer icon, boolean coloredIcon, @Nullable Integer secondaryIcon, @Nullable Integer lottieIcon, @Nullable Float lottieIconAnimationProgress, @Nullable Bitmap thumbnailBitmap, @Nullable Uri thumbnailUri, boolean selected, boolean disabled, boolean loading, boolean primary, @Nullable Integer badge, boolean displayDirtyDot, @Nullable ToolbarItem.PackItemInfo packItemInfo) {
    this.id = id;
    this.style = style;
    this.title = title;
    this.titleBackgroundColor = titleBackgroundColor;
    this.value = value;
    this.icon = icon;
    this.coloredIcon = coloredIcon;
    this.secondaryIcon = secondaryIcon;
    this.lottieIcon = lottieIcon;
    this.lottieIconAnimationProgress = lottieIconAnimationProgress;
    this.thumbnailBitmap = thumbnailBitmap;
    this.thumbnailUri = thumbnailUri;
    this.selected = selected;
    this.disabled = disabled;
    this.loading = loading;
    this.primary = primary;
    this.badge = badge;
    this.displayDirtyDot = displayDirtyDot;
    this.packItemInfo = packItemInfo;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer badge() {
    return badge;
  }

  @Override
  public boolean displayDirtyDot() {
    return displayDirtyDot;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer icon() {
    return icon;
  }

  @Override
  @NonNull
  public String id() {
    return id;
  }

  /**
   * lottieIcon is a raw resource id, unlike icon, secondaryIcon and badge, which are drawable
   * resource ids.
   */
  @Override
  @Nullable
  @RawRes
  public Integer lottieIcon() {
    return lottieIcon;
  }

  @Override
  @Nullable
  public Float lottieIconAnimationProgress() {
    return lottieIconAnimationProgress;
  }

  @Override
  @Nullable
  public ToolbarItem.PackItemInfo packItemInfo() {
    return packItemInfo;
  }

  @Override
  @DrawableRes
  @Nullable
  public Integer secondaryIcon() {
    return secondaryIcon;
  }

  @Override
  @NonNull
  public ToolbarItemStyle style() {
    return style;
  }

  @Override
  @Nullable
  public Bitmap thumbnailBitmap() {
    return thumbnailBitmap;
  }

  @Override
  @Nullable
  public Uri thumbnailUri() {
    return thumbnailUri;
  }

  @Override
  @Nullable
  public String title() {
    return title;
  }

  /**
   * This is a color resource id, not a color value, so equality compares ids.
   */
  @Override
  @ColorRes
  @Nullable
  public Integer titleBackgroundColor() {
    return titleBackgroundColor;
  }

  @Override
  @Nullable
  public String value() {
    return value;
  }

  @Override
  public boolean coloredIcon() {
    return coloredIcon;
  }

  @Override
  public boolean disabled() {
    return disabled;
  }

  @Override
  public boolean loading() {
    return loading;
  }

  @Override
  public boolean primary() {
    return primary;
  }

  @Override
  public boolean selected() {
    return selected;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any ToolbarItem implementation, since the other side is read through its accessors.
    // All nineteen properties take part, so two items with the same id but different selected
    // flags are not equal.
    if (o instanceof ToolbarItem) {
      ToolbarItem that = (ToolbarItem) o;
      return this.id.equals(that.id())
          && this.style.equals(that.style())
          && (this.title == null ? that.title() == null : this.title.equals(that.title()))
          && (this.titleBackgroundColor == null ? that.titleBackgroundColor() == null : this.titleBackgroundColor.equals(that.titleBackgroundColor()))
          && (this.value == null ? that.value() == null : this.value.equals(that.value()))
          && (this.icon == null ? that.icon() == null : this.icon.equals(that.icon()))
          && this.coloredIcon == that.coloredIcon()
          && (this.secondaryIcon == null ? that.secondaryIcon() == null : this.secondaryIcon.equals(that.secondaryIcon()))
          && (this.lottieIcon == null ? that.lottieIcon() == null : this.lottieIcon.equals(that.lottieIcon()))
          && (this.lottieIconAnimationProgress == null ? that.lottieIconAnimationProgress() == null : this.lottieIconAnimationProgress.equals(that.lottieIconAnimationProgress()))
          && (this.thumbnailBitmap == null ? that.thumbnailBitmap() == null : this.thumbnailBitmap.equals(that.thumbnailBitmap()))
          && (this.thumbnailUri == null ? that.thumbnailUri() == null : this.thumbnailUri.equals(that.thumbnailUri()))
          && this.selected == that.selected()
          && this.disabled == that.disabled()
          && this.loading == that.loading()
          && this.primary == that.primary()
          && (this.badge == null ? that.badge() == null : this.badge.equals(that.badge()))
          && this.displayDirtyDot == that.displayDirtyDot()
          && (this.packItemInfo == null ? that.packItemInfo() == null : this.packItemInfo.equals(that.packItemInfo()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same fold as the other models, h = h * 1000003 ^ fieldHash, in declaration order. Null
    // contributes 0, and booleans contribute 1231 for true and 1237 for false, the values
    // Boolean.hashCode uses. Reordering the steps changes every hash but not equality.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= style.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= (titleBackgroundColor == null) ? 0 : titleBackgroundColor.hashCode();
    h *= 1000003;
    h ^= (value == null) ? 0 : value.hashCode();
    h *= 1000003;
    h ^= (icon == null) ? 0 : icon.hashCode();
    h *= 1000003;
    h ^= coloredIcon ? 1231 : 1237;
    h *= 1000003;
    h ^= (secondaryIcon == null) ? 0 : secondaryIcon.hashCode();
    h *= 1000003;
    h ^= (lottieIcon == null) ? 0 : lottieIcon.hashCode();
    h *= 1000003;
    // Float.hashCode and Float.equals both work on the float's bits. NaN therefore equals NaN,
    // while 0.0f and -0.0f differ, and this holds in both methods alike.
    h ^= (lottieIconAnimationProgress == null) ? 0 : lottieIconAnimationProgress.hashCode();
    h *= 1000003;
    h ^= (thumbnailBitmap == null) ? 0 : thumbnailBitmap.hashCode();
    h *= 1000003;
    h ^= (thumbnailUri == null) ? 0 : thumbnailUri.hashCode();
    h *= 1000003;
    h ^= selected ? 1231 : 1237;
    h *= 1000003;
    h ^= disabled ? 1231 : 1237;
    h *= 1000003;
    h ^= loading ? 1231 : 1237;
    h *= 1000003;
    h ^= primary ? 1231 : 1237;
    h *= 1000003;
    h ^= (badge == null) ? 0 : badge.hashCode();
    h *= 1000003;
    h ^= displayDirtyDot ? 1231 : 1237;
    h *= 1000003;
    h ^= (packItemInfo == null) ? 0 : packItemInfo.hashCode();
    return h;
  }

  /**
   * Lists every property, including thumbnailBitmap through its own toString.
   */
  @Override
  public String toString() {
    return "ToolbarItem{id=" + id + ", style=" + style + ", title=" + title + ", titleBackgroundColor=" + titleBackgroundColor + ", value=" + value
        + ", icon=" + icon + ", coloredIcon=" + coloredIcon + ", secondaryIcon=" + secondaryIcon + ", lottieIcon=" + lottieIcon
        + ", lottieIconAnimationProgress=" + lottieIconAnimationProgress + ", thumbnailBitmap=" + thumbnailBitmap + ", thumbnailUri=" + thumbnailUri
        + ", selected=" + selected + ", disabled=" + disabled + ", loading=" + loading + ", primary=" + primary + ", badge=" + badge
        + ", displayDirtyDot=" + displayDirtyDot + ", packItemInfo=" + packItemInfo + "}";
  }

  /**
   * Returns a builder prefilled with every property of this item, so calling build() on it
   * unchanged gives an equal item.
   */
  @Override
  public ToolbarItem.Builder toBuilder() {
    return new AutoValue_ToolbarItem.Builder(this);
  }

  /**
   * Fields are boxed so that null can mean "not set". build() relies on this to detect required
   * booleans that were never given a value.
   */
  public static final class Builder extends ToolbarItem.Builder {
    public String id;
    public ToolbarItemStyle style;
    public String title;
    public Integer titleBackgroundColor;
    public String value;
    public Integer icon;
    public Boolean coloredIcon;
    public Integer secondaryIcon;
    public Integer lottieIcon;
    public Float lottieIconAnimationProgress;
    public Bitmap thumbnailBitmap;
    public Uri thumbnailUri;
    public Boolean selected;
    public Boolean disabled;
    public Boolean loading;
    public Boolean primary;
    public Integer badge;
    public Boolean displayDirtyDot;
    public ToolbarItem.PackItemInfo packItemInfo;

    public Builder() {
    }

    /**
     * Copies all nineteen properties, so the required ones start out present.
     */
    private Builder(ToolbarItem source) {
      id = source.id();
      style = source.style();
      title = source.title();
      titleBackgroundColor = source.titleBackgroundColor();
      value = source.value();
      icon = source.icon();
      coloredIcon = source.coloredIcon();
      secondaryIcon = source.secondaryIcon();
      lottieIcon = source.lottieIcon();
      lottieIconAnimationProgress = source.lottieIconAnimationProgress();
      thumbnailBitmap = source.thumbnailBitmap();
      thumbnailUri = source.thumbnailUri();
      selected = source.selected();
      disabled = source.disabled();
      loading = source.loading();
      primary = source.primary();
      badge = source.badge();
      displayDirtyDot = source.displayDirtyDot();
      packItemInfo = source.packItemInfo();
    }

    @Override
    public ToolbarItem.Builder setBadge(@Nullable Integer badge) {
      this.badge = badge;
      return this;
    }

    /**
     * Collects the names of all unset required properties and then throws a single
     * IllegalStateException, e.g. " id selected" when both are unset. Nullable properties are not
     * checked.
     */
    @Override
    public ToolbarItem build() {
      String missing = "";
      if (id == null) {
        missing += " id";
      }
      if (style == null) {
        missing += " style";
      }
      if (coloredIcon == null) {
        missing += " coloredIcon";
      }
      if (selected == null) {
        missing += " selected";
      }
      if (disabled == null) {
        missing += " disabled";
      }
      if (loading == null) {
        missing += " loading";
      }
      if (primary == null) {
        missing += " primary";
      }
      if (displayDirtyDot == null) {
        missing += " displayDirtyDot";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing the Boolean fields here cannot throw, because the checks above rejected any null
      // one.
      return new AutoValue_ToolbarItem(
          this.id,
          this.style,
          this.title,
          this.titleBackgroundColor,
          this.value,
          this.icon,
          this.coloredIcon,
          this.secondaryIcon,
          this.lottieIcon,
          this.lottieIconAnimationProgress,
          this.thumbnailBitmap,
          this.thumbnailUri,
          this.selected,
          this.disabled,
          this.loading,
          this.primary,
          this.badge,
          this.displayDirtyDot,
          this.packItemInfo);
    }

    @Override
    public ToolbarItem.Builder setColoredIcon(boolean coloredIcon) {
      this.coloredIcon = coloredIcon;
      return this;
    }

    @Override
    public ToolbarItem.Builder setDisabled(boolean disabled) {
      this.disabled = disabled;
      return this;
    }

    @Override
    public ToolbarItem.Builder setDisplayDirtyDot(boolean displayDirtyDot) {
      this.displayDirtyDot = displayDirtyDot;
      return this;
    }

    @Override
    public ToolbarItem.Builder setIcon(@Nullable Integer icon) {
      this.icon = icon;
      return this;
    }

    @Override
    public ToolbarItem.Builder setId(String id) {
      // A null id fails here at once with NullPointerException, rather than later in build() with
      // IllegalStateException.
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }

    @Override
    public ToolbarItem.Builder setLoading(boolean loading) {
      this.loading = loading;
      return this;
    }

    @Override
    public ToolbarItem.Builder setLottieIcon(Integer lottieIcon) {
      this.lottieIcon = lottieIcon;
      return this;
    }

    @Override
    public ToolbarItem.Builder setLottieIconAnimationProgress(Float lottieIconAnimationProgress) {
      this.lottieIconAnimationProgress = lottieIconAnimationProgress;
      return this;
    }

    @Override
    public ToolbarItem.Builder setPackItemInfo(@Nullable ToolbarItem.PackItemInfo packItemInfo) {
      this.packItemInfo = packItemInfo;
      return this;
    }

    @Override
    public ToolbarItem.Builder setPrimary(boolean primary) {
      this.primary = primary;
      return this;
    }

    @Override
    public ToolbarItem.Builder setSecondaryIcon(@Nullable Integer secondaryIcon) {
      this.secondaryIcon = secondaryIcon;
      return this;
    }

    @Override
    public ToolbarItem.Builder setSelected(boolean selected) {
      this.selected = selected;
      return this;
    }

    @Override
    public ToolbarItem.Builder setStyle(ToolbarItemStyle style) {
      // Rejects null right away, as setId does.
      if (style == null) {
        throw new NullPointerException("Null style");
      }
      this.style = style;
      return this;
    }

    @Override
    public ToolbarItem.Builder setThumbnailBitmap(@Nullable Bitmap thumbnailBitmap) {
      this.thumbnailBitmap = thumbnailBitmap;
      return this;
    }

    @Override
    public ToolbarItem.Builder setThumbnailUri(@Nullable Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
      return this;
    }

    @Override
    public ToolbarItem.Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    @Override
    public ToolbarItem.Builder setTitleBackgroundColor(@Nullable Integer titleBackgroundColor) {
      this.titleBackgroundColor = titleBackgroundColor;
      return this;
    }

    @Override
    public ToolbarItem.Builder setValue(@Nullable String value) {
      this.value = value;
      return this;
    }
  }

}
