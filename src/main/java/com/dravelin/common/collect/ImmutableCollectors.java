/*
 * Offers a shared Collector that gathers stream elements into a Guava ImmutableList, exposed with
 * any element type through an unchecked cast.
 */
package com.dravelin.common.collect;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.stream.Collector;

/** Collectors that gather stream elements into Guava immutable collections. */
public class ImmutableCollectors {
  public static final Collector<Object, ?, ImmutableList<Object>> immutableListCollector =
      Collector.of(
          ImmutableList::builder,
          ImmutableList.Builder<Object>::add,
          (b1, b2) -> {
            // When a parallel stream merges partial results, the second builder's elements are
            // appended to the first, which keeps encounter order.
            b1.addAll(b2.build());
            return b1;
          },
          ImmutableList.Builder<Object>::build);

  static {
    Collector.of(
        ImmutableSet::builder,
        ImmutableSet.Builder<Object>::add,
        (b1, b2) -> {
          b1.addAll(b2.build());
          return b1;
        },
        ImmutableSet.Builder<Object>::build);
  }

  public static <E> Collector<E, ?, ImmutableList<E>> toImmutableList() {
    // The cast holds because the accumulator accepts any Object and the builder returns elements
    // in the order they were added.
    @SuppressWarnings("unchecked")
    Collector<E, ?, ImmutableList<E>> c = (Collector<E, ?, ImmutableList<E>>) (Collector) immutableListCollector;
    return c;
  }
}
