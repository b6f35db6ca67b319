/*
 * Declares a help entry with an id, a video Uri, and string and drawable resource ids for its
 * title, body and thumbnail. newBuilder returns AutoValue_HelpItem.Builder, whose build throws
 * IllegalStateException if any of the five setters was not called.
 */
package com.dravelin.quickshot.help.model;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class HelpItem {

  @IdRes
  @NonNull
  public abstract int getId();

  @NonNull
  public abstract Uri getVideoUri();

  @StringRes
  @NonNull
  public abstract int getTitle();

  @StringRes
  @NonNull
  public abstract int getBody();

  @DrawableRes
  @NonNull
  public abstract int getThumbnail();

  /**
   * Returns a new, empty builder on each call.
   */
  public static Builder newBuilder() {
    return new AutoValue_HelpItem.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setId(@IdRes @NonNull int id);
    public abstract Builder setVideoUri(@NonNull Uri uri);
    public abstract Builder setTitle(@StringRes @NonNull int title);
    public abstract Builder setBody(@StringRes @NonNull int body);
    public abstract Builder setThumbnail(@DrawableRes @NonNull int thumbnail);
    public abstract HelpItem build();
  }
}
