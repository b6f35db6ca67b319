/*
 * Drives a progress view from a LiveData flag: show and hide only set the flag, and an observer
 * bound to the view lifecycle owner moves the holder and reports its real visibility to the
 * callback. On destroy the holder and lifecycle are dropped.
 */
package com.dravelin.common.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent

/**
 * A [ProgressPresenter] that uses the MVVM pattern. Exposes a holder of the view and a lifecycle
 * owner. The flow of the transitions between the states is controlled by the [show] and [hide]
 * methods.
 */
class ProgressViewPresenter
constructor(
    viewLifecycleOwner: LifecycleOwner,
    progressViewHolder: ProgressViewHolder
) : ProgressPresenter {
  // Requested state; LiveData delivers it to visibilityObserver only while the owner is at least
  // started, so a request can be pending while the view is still hidden.
  private val visibility = MutableLiveData(false)
  private var lifecycle: Lifecycle? = null
  private var viewHolder: ProgressViewHolder? = null
  private var visibilityCallback: ProgressPresenter.VisibilityCallback? = null

  override fun show() {
    visibility.value = true
  }

  override fun isShowing(): Boolean {
    return isViewVisible() || isRequested
  }

  override fun isViewVisible(): Boolean {
    return viewHolder?.isVisible() ?: false
  }

  override fun hide() {
    visibility.value = false
  }

  override fun setVisibilityCallback(callback: ProgressPresenter.VisibilityCallback?) {
    // Reports the current visibility at once, so a newly set callback need not wait for a change.
    this.visibilityCallback = callback
    notifyVisibility()
  }

  private fun notifyVisibility() {
    visibilityCallback?.onVisibilityChanged(isViewVisible())
  }

  private fun hideView() {
    // Reached only from the LiveData observer, which LiveData removes when the owner is destroyed,
    // the same event that clears viewHolder.
    viewHolder!!.hide()
    notifyVisibility()
  }

  private val isRequested: Boolean
    get() {
      return visibility.value ?: false
    }

  private fun showView() {
    viewHolder!!.show()
    notifyVisibility()
  }

  interface ProgressViewHolder {
    fun show()
    fun hide()

    /**
     * Returns true if the progress view is visible
     */
    fun isVisible(): Boolean
  }

  private val visibilityObserver: Observer<Boolean> = object : Observer<Boolean> {
    override fun onChanged(isProgressVisible: Boolean) {
      if (isProgressVisible) {
        showView()
      } else {
        hideView()
      }
    }
  }

  private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
      lifecycle!!.removeObserver(this)
      lifecycle = null
      viewHolder = null
    }
  }

  init {
    val lifecycle = viewLifecycleOwner.lifecycle
    // With an already destroyed owner nothing is attached and viewHolder stays null, so the view
    // never changes and isViewVisible returns false.
    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
      this.viewHolder = progressViewHolder
      lifecycle.addObserver(lifecycleObserver)
      this.lifecycle = lifecycle
      visibility.observe(viewLifecycleOwner, visibilityObserver)
    }
  }
}
