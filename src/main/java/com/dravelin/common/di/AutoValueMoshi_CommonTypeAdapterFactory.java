/*
 * Moshi adapter factory that answers a requested type with the matching type's own jsonAdapter.
 * Candidates are checked in a fixed order, and unknown types are left to other factories.
 */
package com.dravelin.common.di;

import com.dravelin.common.render.types.Size;
import com.dravelin.common.render.types.TimeRange;
import com.dravelin.common.storage.FilePath;
import com.dravelin.common.storage.sources.AudioSource;
import com.dravelin.common.storage.sources.ImageSource;
import com.dravelin.common.storage.sources.VideoSource;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class AutoValueMoshi_CommonTypeAdapterFactory extends CommonTypeAdapterFactory {
  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    // Any qualifier annotation makes this factory decline, so Moshi asks its other factories.
    if (!annotations.isEmpty()) {
      return null;
    }
    Class<?> rawType = Types.getRawType(type);
    // isAssignableFrom also matches subtypes, so a subtype of AudioSource gets AudioSource's
    // adapter; the first matching check wins.
    if (AudioSource.class.isAssignableFrom(rawType)) {
      return AudioSource.jsonAdapter(moshi);
    }
    if (FilePath.class.isAssignableFrom(rawType)) {
      return FilePath.jsonAdapter(moshi);
    }
    if (ImageSource.class.isAssignableFrom(rawType)) {
      return ImageSource.jsonAdapter(moshi);
    }
    if (Size.class.isAssignableFrom(rawType)) {
      return Size.jsonAdapter(moshi);
    }
    if (TimeRange.class.isAssignableFrom(rawType)) {
      return TimeRange.jsonAdapter(moshi);
    }
    if (VideoSource.class.isAssignableFrom(rawType)) {
      return VideoSource.jsonAdapter(moshi);
    }
    // Returning null tells Moshi this factory does not handle the type.
    return null;
  }

}
