package com.dravelin.quickshot.edit.features;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

/**
 * Provides visual information about a group of FeatureItems. This is an immutable value type
 * created through the builder returned by newBuilder().
 */
@AutoValue
public abstract class FeatureItemsPackInfo {

  public static Builder newBuilder() {
    return new AutoValue_FeatureItemsPackInfo.Builder();
  }

  /**
   * A color resource id, not a color value. AutoValue's build() throws if it was never set.
   */
  @ColorRes
  public abstract int getColorRes();

  /**
   * May be left unset, in which case it stays null.
   */
  @Nullable
  public abstract String getLabel();

  @AutoValue.Builder
  public abstract static class Builder {

    public abstract Builder setColorRes(@ColorRes int colorRes);

    public abstract Builder setLabel(@Nullable String label);

    public abstract FeatureItemsPackInfo build();
  }
}
