/*
 * Immutable carousel entry pairing a title string resource with an image drawable resource. Its
 * builder requires both ids before build succeeds.
 */
package com.dravelin.quickshot.subscription.ui.carousel;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class CarouselItem {

  @StringRes
  @NonNull
  public abstract int getTitleResId();

  @DrawableRes
  @NonNull
  public abstract int getImageResId();

  public static Builder builder() {
    return new AutoValue_CarouselItem.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setTitleResId(@NonNull @StringRes int value);

    public abstract Builder setImageResId(@NonNull @DrawableRes int value);

    public abstract CarouselItem build();
  }
}
