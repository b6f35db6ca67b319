/*
 * Passes each new value to the action along with the value seen before it, which is null on the
 * first call.
 */
package com.dravelin.quickshot.utils

import androidx.lifecycle.Observer

internal class ObserveWithLastObservedValueObserver<T> : Observer<T> {
  lateinit var action: (lastEmittedItem: T?, value: T) -> Unit
  private var lastValue: T? = null

  override fun onChanged(value: T) {
    action(lastValue, value)
    lastValue = value
  }
}
