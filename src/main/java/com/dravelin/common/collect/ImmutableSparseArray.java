/*
 * Defines an immutable value holding an integer-keyed map, created through a builder that
 * AutoValue_ImmutableSparseArray implements.
 */
package com.dravelin.common.collect;

import com.google.auto.value.AutoValue;
import com.google.common.collect.ImmutableMap;

@AutoValue
public abstract class ImmutableSparseArray<T> {

  public static <T> ImmutableSparseArray.Builder<T> builder() {
    return new AutoValue_ImmutableSparseArray.Builder<>();
  }

  public abstract ImmutableMap<Integer, T> getMap();

  @AutoValue.Builder
  public abstract static class Builder<T> {
    public abstract Builder<T> setMap(ImmutableMap<Integer, T> map);

    public abstract ImmutableSparseArray<T> build();
  }

  static {
    // Class initialization builds one empty instance through setMap and build; the result is not
    // kept.
    ImmutableSparseArray.Builder<Integer> builder = ImmutableSparseArray.builder();
    builder.setMap(ImmutableMap.of());
    builder.build();
  }
}
