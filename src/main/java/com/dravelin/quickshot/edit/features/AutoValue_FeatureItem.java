/*
 * Holds one immutable feature item, with one final field per FeatureItem property, filled once by
 * the private constructor and read back through the overridden accessors. Instances come only from
 * the nested Builder, whose build() checks that every required property was set before it calls
 * the constructor. The optional properties icon, lottieIcon, lottieSelectedIcon, thumbnailUri,
 * badge, featureItemSlider and packInfo may stay null; the rest are non-null once built. equals
 * and hashCode compare every field by value.
 */
package com.dravelin.quickshot.edit.features;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.dravelin.quickshot.toolbar.ToolbarItemStyle;

@SuppressWarnings("all")
public final class AutoValue_FeatureItem extends FeatureItem {
  public final String id;

  public final ToolbarItemStyle style;

  public final String title;

  /**
   * Drawable resource id, or null when the item has no static icon.
   */
  public final Integer icon;

  public final boolean coloredIcon;

  /**
   * Raw resource id for the animated icon; it may be null, like lottieSelectedIcon below.
   */
  public final Integer lottieIcon;

  public final Integer lottieSelectedIcon;

  public final Uri thumbnailUri;

  /**
   * Drawable resource id of a badge, or null for no badge.
   */
  public final Integer badge;

  public final boolean proFeature;

  public final boolean withSeparator;

  /**
   * The field is named displayDirtyDot, while its accessor and setter use DisplayDirtyDotProvider.
   * toString and the builder's error message use the field name.
   */
  public final DisplayDirtyDotProvider displayDirtyDot;

  public final IsEnabledProvider isEnabledProvider;

  public final ActivationPolicy activationPolicy;

  public final SelectedChildProvider selectedChildProvider;

  /**
   * Optional slider description; null means the item carries no slider.
   */
  public final FeatureItemSlider featureItemSlider;

  public final ItemClickedHandler itemClickedHandler;

  public final ItemLongClickedHandler itemLongClickedHandler;

  /**
   * Optional pack label and colour; null when the item belongs to no pack.
   */
  public final FeatureItemsPackInfo packInfo;

  public final boolean opensDrawer;

  public final CanOpenDrawerEditToolbarProvider canOpenDrawerEditToolbarProvider;

  /**
   * Private, so the only caller is Builder.build(). The constructor does no null checks of its own
   * and relies on build() having rejected every missing required property.
   */
  private AutoValue_FeatureItem(
      String id,
      ToolbarItemStyle style,
      String title,
      @Nullable Integer icon,
      boolean coloredIcon,
      @Nullable Integer lottieIcon,
      @Nullable Integer lottieSelectedIcon,
      @Nullable Uri thumbnailUri,
      @Nullable Integer badge,
      boolean proFeature,
      boolean withSeparator,
      DisplayDirtyDotProvider displayDirtyDot,
      IsEnabledProvider isEnabledProvider,
      ActivationPolicy activationPolicy,
      SelectedChildProvider selectedChildProvider,
      @Nullable FeatureItemSlider featureItemSlider,
      ItemClickedHandler itemClickedHandler,
      ItemLongClickedHandler itemLongClickedHandler,
      @Nullable FeatureItemsPackInfo packInfo,
      boolean opensDrawer,
      CanOpenDrawerEditToolbarProvider canOpenDrawerEditToolbarProvider) {
    this.id = id;
    this.style = style;
    this.title = title;
    this.icon = icon;
    this.coloredIcon = coloredIcon;
    this.lottieIcon = lottieIcon;
    this.lottieSelectedIcon = lottieSelectedIcon;
    this.thumbnailUri = thumbnailUri;
    this.badge = badge;
    this.proFeature = proFeature;
    this.withSeparator = withSeparator;
    this.displayDirtyDot = displayDirtyDot;
    this.isEnabledProvider = isEnabledProvider;
    this.activationPolicy = activationPolicy;
    this.selectedChildProvider = selectedChildProvider;
    this.featureItemSlider = featureItemSlider;
    this.itemClickedHandler = itemClickedHandler;
    this.itemLongClickedHandler = itemLongClickedHandler;
    this.packInfo = packInfo;
    this.opensDrawer = opensDrawer;
    this.canOpenDrawerEditToolbarProvider = canOpenDrawerEditToolbarProvider;
  }

  @NonNull
  @Override
  public String getId() {
    return id;
  }

  @NonNull
  @Override
  public ToolbarItemStyle getStyle() {
    return style;
  }

  @NonNull
  @Override
  public String getTitle() {
    return title;
  }

  @DrawableRes
  @Nullable
  @Override
  public Integer getIcon() {
    return icon;
  }

  @Override
  public boolean isColoredIcon() {
    return coloredIcon;
  }

  @RawRes
  @Nullable
  @Override
  public Integer getLottieIcon() {
    return lottieIcon;
  }

  @RawRes
  @Nullable
  @Override
  public Integer getLottieSelectedIcon() {
    return lottieSelectedIcon;
  }

  @Nullable
  @Override
  public Uri getThumbnailUri() {
    return thumbnailUri;
  }

  @DrawableRes
  @Nullable
  @Override
  public Integer getBadge() {
    return badge;
  }

  @Override
  public boolean isProFeature() {
    return proFeature;
  }

  @Override
  public boolean isWithSeparator() {
    return withSeparator;
  }

  /**
   * The accessor returns the displayDirtyDot field under its longer provider name.
   */
  @NonNull
  @Override
  public DisplayDirtyDotProvider getDisplayDirtyDotProvider() {
    return displayDirtyDot;
  }

  @NonNull
  @Override
  public IsEnabledProvider getIsEnabledProvider() {
    return isEnabledProvider;
  }

  @NonNull
  @Override
  public ActivationPolicy getActivationPolicy() {
    return activationPolicy;
  }

  @NonNull
  @Override
  public SelectedChildProvider getSelectedChildProvider() {
    return selectedChildProvider;
  }

  @Nullable
  @Override
  public FeatureItemSlider getFeatureItemSlider() {
    return featureItemSlider;
  }

  @NonNull
  @Override
  public ItemClickedHandler getItemClickedHandler() {
    return itemClickedHandler;
  }

  @NonNull
  @Override
  public ItemLongClickedHandler getItemLongClickedHandler() {
    return itemLongClickedHandler;
  }

  @Nullable
  @Override
  public FeatureItemsPackInfo getPackInfo() {
    return packInfo;
  }

  @Override
  public boolean isOpensDrawer() {
    return opensDrawer;
  }

  @Override
  public CanOpenDrawerEditToolbarProvider getCanOpenDrawerEditToolbarProvider() {
    return canOpenDrawerEditToolbarProvider;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order. Null optional fields appear as the text null
    // through string concatenation, and providers and handlers print through their own toString.
    return "FeatureItem{"
        + "id=" + id + ", "
        + "style=" + style + ", "
        + "title=" + title + ", "
        + "icon=" + icon + ", "
        + "coloredIcon=" + coloredIcon + ", "
        + "lottieIcon=" + lottieIcon + ", "
        + "lottieSelectedIcon=" + lottieSelectedIcon + ", "
        + "thumbnailUri=" + thumbnailUri + ", "
        + "badge=" + badge + ", "
        + "proFeature=" + proFeature + ", "
        + "withSeparator=" + withSeparator + ", "
        + "displayDirtyDot=" + displayDirtyDot + ", "
        + "isEnabledProvider=" + isEnabledProvider + ", "
        + "activationPolicy=" + activationPolicy + ", "
        + "selectedChildProvider=" + selectedChildProvider + ", "
        + "featureItemSlider=" + featureItemSlider + ", "
        + "itemClickedHandler=" + itemClickedHandler + ", "
        + "itemLongClickedHandler=" + itemLongClickedHandler + ", "
        + "packInfo=" + packInfo + ", "
        + "opensDrawer=" + opensDrawer + ", "
        + "canOpenDrawerEditToolbarProvider=" + canOpenDrawerEditToolbarProvider
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Identity shortcut that skips the twenty-one field comparisons when an item is compared with
    // itself.
    if (o == this) {
      return true;
    }
    // Accepts any FeatureItem, not only this class, and reads the other side only through its
    // accessors. Another FeatureItem implementation with equal values therefore compares equal. A
    // null argument fails instanceof and returns false.
    if (o instanceof FeatureItem) {
      FeatureItem that = (FeatureItem) o;
      // Nullable fields use a null-aware test: both are null, or equals holds. Required fields
      // call equals directly because build() guarantees they are non-null, and booleans compare
      // with ==. Provider and handler objects count as equal only as far as their own equals says
      // so.
      return this.id.equals(that.getId())
          && this.style.equals(that.getStyle())
          && this.title.equals(that.getTitle())
          && (this.icon == null ? that.getIcon() == null : this.icon.equals(that.getIcon()))
          && this.coloredIcon == that.isColoredIcon()
          && (this.lottieIcon == null ? that.getLottieIcon() == null : this.lottieIcon.equals(that.getLottieIcon()))
          && (this.lottieSelectedIcon == null ? that.getLottieSelectedIcon() == null : this.lottieSelectedIcon.equals(that.getLottieSelectedIcon()))
          && (this.thumbnailUri == null ? that.getThumbnailUri() == null : this.thumbnailUri.equals(that.getThumbnailUri()))
          && (this.badge == null ? that.getBadge() == null : this.badge.equals(that.getBadge()))
          && this.proFeature == that.isProFeature()
          && this.withSeparator == that.isWithSeparator()
          && this.displayDirtyDot.equals(that.getDisplayDirtyDotProvider())
          && this.isEnabledProvider.equals(that.getIsEnabledProvider())
          && this.activationPolicy.equals(that.getActivationPolicy())
          && this.selectedChildProvider.equals(that.getSelectedChildProvider())
          && (this.featureItemSlider == null ? that.getFeatureItemSlider() == null : this.featureItemSlider.equals(that.getFeatureItemSlider()))
          && this.itemClickedHandler.equals(that.getItemClickedHandler())
          && this.itemLongClickedHandler.equals(that.getItemLongClickedHandler())
          && (this.packInfo == null ? that.getPackInfo() == null : this.packInfo.equals(that.getPackInfo()))
          && this.opensDrawer == that.isOpensDrawer()
          && this.canOpenDrawerEditToolbarProvider.equals(that.getCanOpenDrawerEditToolbarProvider());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in the same order as equals, multiplies by 1000003 and then
    // XORs in that field's hash. The same values in a different field order therefore give a
    // different result. Overflow wraps silently, which is harmless for a hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= style.hashCode();
    h$ *= 1000003;
    h$ ^= title.hashCode();
    h$ *= 1000003;
    // A null optional field contributes 0, so an item with no icon still hashes consistently with
    // equals.
    h$ ^= (icon == null) ? 0 : icon.hashCode();
    h$ *= 1000003;
    // A boolean contributes 1231 for true and 1237 for false, the same values Boolean.hashCode
    // returns.
    h$ ^= coloredIcon ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (lottieIcon == null) ? 0 : lottieIcon.hashCode();
    h$ *= 1000003;
    h$ ^= (lottieSelectedIcon == null) ? 0 : lottieSelectedIcon.hashCode();
    h$ *= 1000003;
    h$ ^= (thumbnailUri == null) ? 0 : thumbnailUri.hashCode();
    h$ *= 1000003;
    h$ ^= (badge == null) ? 0 : badge.hashCode();
    h$ *= 1000003;
    h$ ^= proFeature ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= withSeparator ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= displayDirtyDot.hashCode();
    h$ *= 1000003;
    h$ ^= isEnabledProvider.hashCode();
    h$ *= 1000003;
    h$ ^= activationPolicy.hashCode();
    h$ *= 1000003;
    h$ ^= selectedChildProvider.hashCode();
    h$ *= 1000003;
    h$ ^= (featureItemSlider == null) ? 0 : featureItemSlider.hashCode();
    h$ *= 1000003;
    h$ ^= itemClickedHandler.hashCode();
    h$ *= 1000003;
    h$ ^= itemLongClickedHandler.hashCode();
    h$ *= 1000003;
    h$ ^= (packInfo == null) ? 0 : packInfo.hashCode();
    h$ *= 1000003;
    h$ ^= opensDrawer ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= canOpenDrawerEditToolbarProvider.hashCode();
    return h$;
  }

  /**
   * Collects properties in mutable public fields before build(). The booleans are held as boxed
   * Boolean, so build() can tell a property that was never set (null) from one set to false.
   */
  public static final class Builder extends FeatureItem.Builder {
    public String id;
    public ToolbarItemStyle style;
    public String title;
    public Integer icon;
    public Boolean coloredIcon;
    public Integer lottieIcon;
    public Integer lottieSelectedIcon;
    public Uri thumbnailUri;
    public Integer badge;
    public Boolean proFeature;
    public Boolean withSeparator;
    public DisplayDirtyDotProvider displayDirtyDot;
    public IsEnabledProvider isEnabledProvider;
    public ActivationPolicy activationPolicy;
    public SelectedChildProvider selectedChildProvider;
    public FeatureItemSlider featureItemSlider;
    public ItemClickedHandler itemClickedHandler;
    public ItemLongClickedHandler itemLongClickedHandler;
    public FeatureItemsPackInfo packInfo;
    public Boolean opensDrawer;
    public CanOpenDrawerEditToolbarProvider canOpenDrawerEditToolbarProvider;
    /**
     * Rejects null at once with a NullPointerException and returns this for chaining. build()
     * still checks id, because the public field can also be assigned directly.
     */
    @Override
    public FeatureItem.Builder setId(String id) {
      if (id == null) {
        throw new NullPointerException("Null id");
      }
      this.id = id;
      return this;
    }
    /**
     * Lets callers read the id before build(). It throws IllegalStateException instead of
     * returning null when the id was never set.
     */
    @Override
    public String getId() {
      if (id == null) {
        throw new IllegalStateException("Property \"id\" has not been set");
      }
      return id;
    }
    @Override
    public FeatureItem.Builder setStyle(ToolbarItemStyle style) {
      if (style == null) {
        throw new NullPointerException("Null style");
      }
      this.style = style;
      return this;
    }
    @Override
    public FeatureItem.Builder setTitle(String title) {
      if (title == null) {
        throw new NullPointerException("Null title");
      }
      this.title = title;
      return this;
    }
    /**
     * Besides getId, this is the only builder getter; like getId, it throws when the title is
     * unset rather than returning null.
     */
    @Override
    public String getTitle() {
      if (title == null) {
        throw new IllegalStateException("Property \"title\" has not been set");
      }
      return title;
    }
    /**
     * The optional setters accept null, which clears any value set earlier.
     */
    @Override
    public FeatureItem.Builder setIcon(@DrawableRes @Nullable Integer icon) {
      this.icon = icon;
      return this;
    }
    /**
     * The value is autoboxed into the Boolean field. Once this is called, build() counts
     * coloredIcon as set, even when the value is false.
     */
    @Override
    public FeatureItem.Builder setColoredIcon(boolean coloredIcon) {
      this.coloredIcon = coloredIcon;
      return this;
    }
    @Override
    public FeatureItem.Builder setLottieIcon(@RawRes @Nullable Integer lottieIcon) {
      this.lottieIcon = lottieIcon;
      return this;
    }
    @Override
    public FeatureItem.Builder setLottieSelectedIcon(@RawRes @Nullable Integer lottieSelectedIcon) {
      this.lottieSelectedIcon = lottieSelectedIcon;
      return this;
    }
    @Override
    public FeatureItem.Builder setThumbnailUri(@Nullable Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
      return this;
    }
    @Override
    public FeatureItem.Builder setBadge(@DrawableRes @Nullable Integer badge) {
      this.badge = badge;
      return this;
    }
    @Override
    public FeatureItem.Builder setProFeature(boolean proFeature) {
      this.proFeature = proFeature;
      return this;
    }
    @Override
    public FeatureItem.Builder setWithSeparator(boolean withSeparator) {
      this.withSeparator = withSeparator;
      return this;
    }
    /**
     * The null check reports the field name displayDirtyDot, not the setter's longer name.
     */
    @Override
    public FeatureItem.Builder setDisplayDirtyDotProvider(DisplayDirtyDotProvider displayDirtyDot) {
      if (displayDirtyDot == null) {
        throw new NullPointerException("Null displayDirtyDot");
      }
      this.displayDirtyDot = displayDirtyDot;
      return this;
    }
    @Override
    public FeatureItem.Builder setIsEnabledProvider(IsEnabledProvider isEnabledProvider) {
      if (isEnabledProvider == null) {
        throw new NullPointerException("Null isEnabledProvider");
      }
      this.isEnabledProvider = isEnabledProvider;
      return this;
    }
    @Override
    public FeatureItem.Builder setActivationPolicy(ActivationPolicy activationPolicy) {
      if (activationPolicy == null) {
        throw new NullPointerException("Null activationPolicy");
      }
      this.activationPolicy = activationPolicy;
      return this;
    }
    @Override
    public FeatureItem.Builder setSelectedChildProvider(SelectedChildProvider selectedChildProvider) {
      if (selectedChildProvider == null) {
        throw new NullPointerException("Null selectedChildProvider");
      }
      this.selectedChildProvider = selectedChildProvider;
      return this;
    }
    /**
     * Optional, so it takes null without complaint, unlike the required setters around it.
     */
    @Override
    public FeatureItem.Builder setFeatureItemSlider(@Nullable FeatureItemSlider featureItemSlider) {
      this.featureItemSlider = featureItemSlider;
      return this;
    }
    @Override
    public FeatureItem.Builder setItemClickedHandler(ItemClickedHandler itemClickedHandler) {
      if (itemClickedHandler == null) {
        throw new NullPointerException("Null itemClickedHandler");
      }
      this.itemClickedHandler = itemClickedHandler;
      return this;
    }
    @Override
    public FeatureItem.Builder setItemLongClickedHandler(ItemLongClickedHandler itemLongClickedHandler) {
      if (itemLongClickedHandler == null) {
        throw new NullPointerException("Null itemLongClickedHandler");
      }
      this.itemLongClickedHandler = itemLongClickedHandler;
      return this;
    }
    @Override
    public FeatureItem.Builder setPackInfo(@Nullable FeatureItemsPackInfo packInfo) {
      this.packInfo = packInfo;
      return this;
    }
    @Override
    public FeatureItem.Builder setOpensDrawer(boolean opensDrawer) {
      this.opensDrawer = opensDrawer;
      return this;
    }
    @Override
    public FeatureItem.Builder setCanOpenDrawerEditToolbarProvider(CanOpenDrawerEditToolbarProvider canOpenDrawerEditToolbarProvider) {
      if (canOpenDrawerEditToolbarProvider == null) {
        throw new NullPointerException("Null canOpenDrawerEditToolbarProvider");
      }
      this.canOpenDrawerEditToolbarProvider = canOpenDrawerEditToolbarProvider;
      return this;
    }
    /**
     * Gathers the names of all unset required properties into one message instead of failing on
     * the first. A builder with only id, style and title set fails with "Missing required
     * properties: coloredIcon proFeature withSeparator displayDirtyDot isEnabledProvider
     * activationPolicy selectedChildProvider itemClickedHandler itemLongClickedHandler opensDrawer
     * canOpenDrawerEditToolbarProvider".
     */
    @Override
    public FeatureItem build() {
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.style == null) {
        missing += " style";
      }
      if (this.title == null) {
        missing += " title";
      }
      // Only the four booleans among the required properties need this null test to detect
      // "unset", since their primitive setters can never store null.
      if (this.coloredIcon == null) {
        missing += " coloredIcon";
      }
      if (this.proFeature == null) {
        missing += " proFeature";
      }
      if (this.withSeparator == null) {
        missing += " withSeparator";
      }
      if (this.displayDirtyDot == null) {
        missing += " displayDirtyDot";
      }
      if (this.isEnabledProvider == null) {
        missing += " isEnabledProvider";
      }
      if (this.activationPolicy == null) {
        missing += " activationPolicy";
      }
      if (this.selectedChildProvider == null) {
        missing += " selectedChildProvider";
      }
      if (this.itemClickedHandler == null) {
        missing += " itemClickedHandler";
      }
      if (this.itemLongClickedHandler == null) {
        missing += " itemLongClickedHandler";
      }
      if (this.opensDrawer == null) {
        missing += " opensDrawer";
      }
      if (this.canOpenDrawerEditToolbarProvider == null) {
        missing += " canOpenDrawerEditToolbarProvider";
      }
      // The throw must come before the constructor call. Passing a null Boolean to a primitive
      // boolean parameter would raise a NullPointerException during unboxing instead of this
      // message.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Passes the current field values, and the builder keeps them. A second build() with no
      // changes in between yields an item that equals the first.
      return new AutoValue_FeatureItem(
          this.id,
          this.style,
          this.title,
          this.icon,
          this.coloredIcon,
          this.lottieIcon,
          this.lottieSelectedIcon,
          this.thumbnailUri,
          this.badge,
          this.proFeature,
          this.withSeparator,
          this.displayDirtyDot,
          this.isEnabledProvider,
          this.activationPolicy,
          this.selectedChildProvider,
          this.featureItemSlider,
          this.itemClickedHandler,
          this.itemLongClickedHandler,
          this.packInfo,
          this.opensDrawer,
          this.canOpenDrawerEditToolbarProvider);
    }
  }

}
