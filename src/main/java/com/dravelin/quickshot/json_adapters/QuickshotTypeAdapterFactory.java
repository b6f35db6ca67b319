package com.dravelin.quickshot.json_adapters;

import com.ryanharter.auto.value.moshi.MoshiAdapterFactory;
import com.squareup.moshi.JsonAdapter;

/**
 * Moshi adapter factory for the app's AutoValue types; the implementation is generated.
 */
@MoshiAdapterFactory
@SuppressWarnings({"UnusedMethod", "UnusedVariable", "WeakerAccess", "UnusedReturnValue"})
public abstract class QuickshotTypeAdapterFactory implements JsonAdapter.Factory {
  // Returns the generated subclass. Add it to a Moshi.Builder so the model types listed there get
  // their adapters.
  public static JsonAdapter.Factory newFactory() {
    return new AutoValueMoshi_QuickshotTypeAdapterFactory();
  }
}
