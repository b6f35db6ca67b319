package com.dravelin.common.collect;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.stream.Collector;

/** Collectors that gather stream elements into Guava immutable collections. */
public class ImmutableCollectors {
  /**
   * One shared instance serves every element type; toImmutableList casts it, which erasure
   * permits.
   */
  public static final Collector<Object, ?, ImmutableList<Object>> immutableListCollector =
      Collector.of(
          ImmutableList::q,
          ImmutableList.Builder<Object>::i,
          (b1, b2) -> {
            // The combiner runs only when parallel partial results are merged; it returns b1.
            b1.j(b2.l());
            return b1;
          },
          ImmutableList.Builder<Object>::l);

  static {
    Collector.of(
        ImmutableSet::q,
        ImmutableSet.Builder<Object>::i_2,
        (b1, b2) -> {
          b1.k(b2.n());
          return b1;
        },
        ImmutableSet.Builder<Object>::n);
  }

  /**
   * Returns the same collector instance on every call.
   */
  public static <E> Collector<E, ?, ImmutableList<E>> toImmutableList() {
    @SuppressWarnings("unchecked")
    Collector<E, ?, ImmutableList<E>> c = (Collector<E, ?, ImmutableList<E>>) immutableListCollector;
    return c;
  }
}
