/*
 * Immutable value pairing a relative path with a StorageType. AutoValue generates the
 * implementation and the builder, and jsonAdapter supplies the generated Moshi adapter for both
 * properties.
 */
package com.dravelin.common.storage;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.Serializable;

@AutoValue
public abstract class FilePath implements Serializable {
  public abstract String getRelativePath();

  public abstract StorageType getStorageType();

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setRelativePath(String relativePath);

    public abstract Builder setStorageType(StorageType storageType);

    public abstract FilePath build();
  }

  public static JsonAdapter<FilePath> jsonAdapter(Moshi moshi) {
    return new AutoValue_FilePath.MoshiJsonAdapter(moshi);
  }
}
