/*
 * Immutable implementation of HelpItem that holds an id, a video Uri, and title, body and
 * thumbnail resource ids. Its Builder collects values in nullable fields, and build checks every
 * one before calling the private constructor, so each instance has all five set and a non-null
 * videoUri. equals, hashCode and toString use the same five fields, and equals accepts any
 * HelpItem by comparing through its getters.
 */
package com.dravelin.quickshot.help.model;

import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public final class AutoValue_HelpItem extends HelpItem {

  public final int id;

  public final Uri videoUri;

  public final int title;

  public final int body;

  public final int thumbnail;

  /**
   * Only Builder.build calls this, after the missing-property check, so videoUri is non-null here
   * and equals and hashCode can call it without a null check.
   */
  private AutoValue_HelpItem(
      @IdRes int id,
      Uri videoUri,
      @StringRes int title,
      @StringRes int body,
      @DrawableRes int thumbnail) {
    this.id = id;
    this.videoUri = videoUri;
    this.title = title;
    this.body = body;
    this.thumbnail = thumbnail;
  }

  @IdRes
  @NonNull
  @Override
  public int getId() {
    return id;
  }

  @NonNull
  @Override
  public Uri getVideoUri() {
    return videoUri;
  }

  @NonNull
  @StringRes
  @Override
  public int getTitle() {
    return title;
  }

  @NonNull
  @StringRes
  @Override
  public int getBody() {
    return body;
  }

  @DrawableRes
  @NonNull
  @Override
  public int getThumbnail() {
    return thumbnail;
  }

  @Override
  public String toString() {
    return "HelpItem{"
        + "id=" + id + ", "
        + "videoUri=" + videoUri + ", "
        + "title=" + title + ", "
        + "body=" + body + ", "
        + "thumbnail=" + thumbnail
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HelpItem) {
      HelpItem that = (HelpItem) o;
      return this.id == that.getId()
          && this.videoUri.equals(that.getVideoUri())
          && this.title == that.getTitle()
          && this.body == that.getBody()
          && this.thumbnail == that.getThumbnail();
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field's hash. Equal items therefore hash alike, and swapping two int values such as
    // title and body generally changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id;
    h$ *= 1000003;
    h$ ^= videoUri.hashCode();
    h$ *= 1000003;
    h$ ^= title;
    h$ *= 1000003;
    h$ ^= body;
    h$ *= 1000003;
    h$ ^= thumbnail;
    return h$;
  }

  public static final class Builder extends HelpItem.Builder {
    /**
     * Boxed Integer fields stay null until their setter runs, which lets build tell an unset value
     * from zero.
     */
    public Integer id;
    public Uri videoUri;
    public Integer title;
    public Integer body;
    public Integer thumbnail;
    @Override
    public HelpItem.Builder setId(@IdRes @NonNull int id) {
      this.id = id;
      return this;
    }
    @Override
    public HelpItem.Builder setVideoUri(@NonNull Uri videoUri) {
      if (videoUri == null) {
        throw new NullPointerException("Null videoUri");
      }
      this.videoUri = videoUri;
      return this;
    }
    @Override
    public HelpItem.Builder setTitle(@StringRes @NonNull int title) {
      this.title = title;
      return this;
    }
    @Override
    public HelpItem.Builder setBody(@StringRes @NonNull int body) {
      this.body = body;
      return this;
    }
    @Override
    public HelpItem.Builder setThumbnail(@DrawableRes @NonNull int thumbnail) {
      this.thumbnail = thumbnail;
      return this;
    }
    @Override
    public HelpItem build() {
      // Each unset property name is appended with a leading space; for example, with only id and
      // videoUri set, the message is "Missing required properties: title body thumbnail".
      String missing = "";
      if (this.id == null) {
        missing += " id";
      }
      if (this.videoUri == null) {
        missing += " videoUri";
      }
      if (this.title == null) {
        missing += " title";
      }
      if (this.body == null) {
        missing += " body";
      }
      if (this.thumbnail == null) {
        missing += " thumbnail";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_HelpItem(
          this.id,
          this.videoUri,
          this.title,
          this.body,
          this.thumbnail);
    }
  }

}
