/*
 * Declares a session's id plus image and thumbnail URIs; create builds the concrete value and
 * throws NullPointerException on any null argument.
 */
package com.dravelin.quickshot.session;

import android.net.Uri;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class SessionItem {

  public static SessionItem create(String id, Uri image, Uri thumbnail) {
    return new AutoValue_SessionItem(id, image, thumbnail);
  }

  public abstract String getId();
  public abstract Uri getImage();
  public abstract Uri getThumbnail();
}
