/*
 * Merges two LiveData sources into one MediatorLiveData. Once both sources have emitted, each new
 * emission re-runs the combiner with the newest value of each side; this must be called on the
 * main thread.
 */
package com.dravelin.quickshot.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

object LiveDataUtils {
  @MainThread
  fun <T1, T2, R> combineLatest(source1: LiveData<T1>, source2: LiveData<T2>,
                                combiner: (T1?, T2?) -> R): LiveData<R> {
    // Both lambdas capture these local flags, so each call keeps its own pair.
    var source1Emitted = false
    var source2Emitted = false

    val result = MediatorLiveData<R>()
    // Don't combine values before both sources emit at least one value.
    result.addSource(source1) { value ->
      source1Emitted = true
      if (source2Emitted) {
        // The other side is read from its current value, so if source2 holds 5 and source1 emits
        // 3, the result is combiner(3, 5).
        result.value = combiner(value, source2.value)
      }
    }
    result.addSource(source2) { value ->
      source2Emitted = true
      if (source1Emitted) {
        result.value = combiner(source1.value, value)
      }
    }
    return result
  }
}
