package com.dravelin.common.di;

import com.dravelin.common.storage.sources.Source;
import com.ryanharter.auto.value.moshi.MoshiAdapterFactory;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

/** Provides Moshi TypeAdapters for common types (render types, media sources). */
@MoshiAdapterFactory
public abstract class CommonTypeAdapterFactory implements JsonAdapter.Factory {
  /** Adds the type adapters provided by this factory to the provided Moshi.Builder. */
  public static Moshi.Builder addTypeAdapters(Moshi.Builder builder) {
    builder.add(Source.polymorphicAdapterFactory());
    builder.add(generatedAdapterFactory());
    // Returns the builder passed in, so calls can be chained.
    return builder;
  }

  public static JsonAdapter.Factory generatedAdapterFactory() {
    // Creates a new instance on every call; the factory keeps no state, so instances behave alike.
    return new AutoValueMoshi_CommonTypeAdapterFactory();
  }
}
