package com.dravelin.common.utils.android;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.AnyRes;

/** Uris of the app's own resources. */
public final class UriUtils {
  private UriUtils() {}

  /** An {@code android.resource://package/type/name} Uri that image loaders can open. */
  public static Uri getResourceUri(Context context, @AnyRes int resId) {
    Resources resources = context.getResources();
    return new Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(resources.getResourcePackageName(resId))
        .appendPath(resources.getResourceTypeName(resId))
        .appendPath(resources.getResourceEntryName(resId))
        .build();
  }
}
