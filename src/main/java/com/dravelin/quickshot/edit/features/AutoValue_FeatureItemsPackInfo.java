/*
 * Holds an immutable pair of an optional label and a colour resource id, built through the nested
 * Builder. The label is kept in a field named title behind the getLabel/setLabel accessors. The
 * colour is required, so build() fails when setColorRes was never called. equals and hashCode
 * compare both values.
 */
package com.dravelin.quickshot.edit.features;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

@SuppressWarnings("all")
public final class AutoValue_FeatureItemsPackInfo extends FeatureItemsPackInfo {
  public final String title;

  public final int color;

  private AutoValue_FeatureItemsPackInfo(
      @Nullable String title,
      int color) {
    this.title = title;
    this.color = color;
  }

  @Nullable
  @Override
  public String getLabel() {
    return title;
  }

  @ColorRes
  @Override
  public int getColorRes() {
    return color;
  }

  @Override
  public String toString() {
    return "FeatureItemsPackInfo{"
        + "title=" + title + ", "
        + "color=" + color
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof FeatureItemsPackInfo) {
      FeatureItemsPackInfo that = (FeatureItemsPackInfo) o;
      // The label may be null on either side, so it uses a null-aware comparison; the colour id is
      // an int and compares with ==.
      return (this.title == null ? that.getLabel() == null : this.title.equals(that.getLabel()))
          && this.color == that.getColorRes();
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (title == null) ? 0 : title.hashCode();
    h$ *= 1000003;
    // The int colour id is XORed in directly as its own hash.
    h$ ^= color;
    return h$;
  }

  public static final class Builder extends FeatureItemsPackInfo.Builder {
    public String title;
    /**
     * Boxed so that build() can tell "never set" apart from any real resource id.
     */
    public Integer color;
    @Override
    public FeatureItemsPackInfo.Builder setLabel(@Nullable String title) {
      this.title = title;
      return this;
    }
    @Override
    public FeatureItemsPackInfo.Builder setColorRes(@ColorRes int color) {
      this.color = color;
      return this;
    }
    /**
     * Only the colour is checked; a missing label is allowed and stays null.
     */
    @Override
    public FeatureItemsPackInfo build() {
      String missing = "";
      if (this.color == null) {
        missing += " color";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_FeatureItemsPackInfo(
          this.title,
          this.color);
    }
  }

}
