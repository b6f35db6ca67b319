/*
 * Concrete immutable value behind ImmutableSparseArray. Its builder requires the map to be set and
 * then constructs the object. Equality, hash and string form all depend only on that map.
 */
package com.dravelin.common.collect;

import com.google.common.collect.ImmutableMap;

public final class AutoValue_ImmutableSparseArray<T> extends ImmutableSparseArray<T> {

  public final ImmutableMap<Integer, T> map;

  @Override
  public ImmutableMap<Integer, T> getMap() {
    return map;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality accepts any ImmutableSparseArray, not just this class, and compares only the maps.
    if (o instanceof ImmutableSparseArray) {
      ImmutableSparseArray<?> that = (ImmutableSparseArray<?>) o;
      return this.map.equals(that.getMap());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash is (1 * 1000003) ^ map.hashCode(), so equal maps give equal hashes.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= map.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "ImmutableSparseArray{"
        + "immutableSparseArray=" + map
        + "}";
  }

  private AutoValue_ImmutableSparseArray(
      ImmutableMap<Integer, T> map) {
    this.map = map;
  }

  public static final class Builder<T> extends ImmutableSparseArray.Builder<T> {
    public ImmutableMap<Integer, T> map;
    @Override
    public ImmutableSparseArray.Builder<T> setMap(ImmutableMap<Integer, T> map) {
      // Null is rejected at set time, so build sees a null map only when setMap was never called.
      if (map == null) {
        throw new NullPointerException("Null immutableSparseArray");
      }
      this.map = map;
      return this;
    }
    @Override
    public ImmutableSparseArray<T> build() {
      String missing = "";
      if (this.map == null) {
        missing += " immutableSparseArray";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_ImmutableSparseArray<T>(
          this.map);
    }
  }

}
