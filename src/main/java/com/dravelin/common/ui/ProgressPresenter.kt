package com.dravelin.common.ui

/**
 * The UI to be shown while operations are happening.
 */
interface ProgressPresenter {

  /**
   * This will signal the UI that some operation is happening. It should present the UI after some
   * amount of time has passed in order to not interrupt the user by showing something in case the
   * operation would take too little time to finish.
   */
  fun show()

  /**
   * Returns true if this object is displaying the view or is about to (was requested to show/hide
   * it)
   */
  fun isShowing(): Boolean

  /**
   * Returns true if this presenter is actually showing the view
   */
  fun isViewVisible(): Boolean

  /**
   * This will signal the UI that the operation has stopped. The UI should be removed after some
   * amount of time has passed in order to not generate flickering in case the operation would finish
   * pretty fast.
   */
  fun hide()

  /**
   * Sets a callback to be notified whenever the view becomes visible or hidden
   */
  fun setVisibilityCallback(callback: VisibilityCallback?)

  /**
   * ProgressController restarts its visibility clock on true and resets it to 0 on false.
   * ProgressViewPresenter also calls this once right away with the current state.
   */
  interface VisibilityCallback {
    /**
     * Arguments indicate if the view is visible
     */
    fun onVisibilityChanged(isProgressVisible: Boolean)
  }
}
