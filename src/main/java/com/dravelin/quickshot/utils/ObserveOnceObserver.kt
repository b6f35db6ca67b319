/*
 * Forwards one change to the callback and then detaches from the LiveData. Both lateinit fields
 * must be set before the first change arrives.
 */
package com.dravelin.quickshot.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

internal class ObserveOnceObserver : Observer<Any?> {
  lateinit var observer: (Any?) -> Unit
  lateinit var liveData: LiveData<Any?>

  override fun onChanged(event: Any?) {
    observer(event)
    liveData.removeObserver(this)
  }
}
