package com.dravelin.common.ui

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dravelin.common.utils.android.AndroidTimedHandler
import com.dravelin.common.utils.android.TimedHandler

/**
 * This signals UI to show some background progress indication if some operation will take longer
 * than the specified duration.
 */
class ProgressController
@JvmOverloads constructor(
    private val presenter: ProgressPresenter,
    private val timedHandler: TimedHandler = AndroidTimedHandler(Handler(Looper.getMainLooper()))
) {

  /**
   * Holds onto the actions received in the showThen method and will run them only when the view
   * reached it's final state or gets destroyed
   */
  private val pendingActions: MutableList<Runnable> = ArrayList()

  /**
   * Marks the time when the UI became visible
   */
  private var visibleSince: Long = 0

  /**
   * Marks the time when the UI needs to be hidden. Can be set in a scheduleShow operation
   */
  private var endTime: Long = 0

  /**
   * Will show the UI at the specified time in the future with the condition that the UI will be
   * visible for an amount of time given by visibilityDuration
   */
  @JvmOverloads
  fun scheduleShow(showDelay: Long, visibilityDuration: Long) {
    // Cancels a delayed hide posted by an earlier showThen, so this request is not ended by it.
    cancelHide()
    // Stored as a duration counted from visibleSince, not as a clock time; remainingTime depends
    // on that.
    endTime = visibilityDuration
    // Already visible or requested, so only the duration changes and no second show is posted.
    if (presenter.isShowing()) {
      return
    }
    cancelShow()
    // A zero delay shows synchronously on the calling thread.
    if (showDelay == 0L) {
      showRunnable.run()
    } else {
      postShowDelayed(showDelay)
    }
  }

  /**
   * Will schedule an action to be run later. This will be run after the view is hidden or
   * destroyed. The actions will be run in the order they were scheduled
   */
  @JvmOverloads
  fun showThen(actionToRunWhenShowingFinished: Runnable? = null) {
    requestShow(actionToRunWhenShowingFinished)
  }

  /**
   * Hide the progress view and schedule an action to be run later.
   * All operations added to pendingActions will be executed when any of the following cases are true:
   *  1. If the view is not visible => the action is run right away
   *  2. If the view is visible and remainingTime is negative => the action is run right away
   *  3. If the view was requested to be hidden, the action will be run when the hiding
   *  has finished or that we do not have the lifecycle anymore, so is safe to do any operation
   *  with little risk of a bug
   */
  private fun requestShow(actionToRunWhenShowingFinished: Runnable?) {
    // Cancels any delayed show first, so the view cannot appear after the pending actions have
    // run.
    cancelShow()
    cancelHide()
    if (actionToRunWhenShowingFinished != null) {
      pendingActions.add(actionToRunWhenShowingFinished)
    }
    // A view that never became visible is hidden at once and its actions run immediately.
    if (!presenter.isViewVisible()) {
      hideRunnable.run()
    } else {
      // endTime 500, visible at 1000, now 1200: 300 remain, so hiding is posted 300 later.
      val remainingTime = this.remainingTime
      if (remainingTime <= 0) {
        hideRunnable.run()
      } else {
        postHideDelayed(remainingTime)
      }
    }
  }

  private fun runPendingActions() {
    val actions = ArrayList(pendingActions)
    // Actions run in the order they were added and are dropped before any of them runs.
    pendingActions.clear()
    for (pendingAction in actions) {
      pendingAction.run()
    }
  }

  // Kept as single instances so removeCallbacks cancels exactly what was posted.
  private val showRunnable: Runnable = object : Runnable {
    override fun run() {
      presenter.show()
    }
  }
  private val hideRunnable: Runnable = object : Runnable {
    override fun run() {
      presenter.hide()
      runPendingActions()
    }
  }

  // Runs after visibleSince is initialized, so a callback fired at once by setVisibilityCallback
  // is not overwritten by the field's 0 initializer.
  init {
    observeVisibility()
  }

  private val now: Long
    get() {
      return timedHandler.currentTimeMillis()
    }

  /**
   * Calculates the remaining time left to show the view until endTime. Used for requestShow
   * case as it should only show the view until this time and then return right away
   */
  private val remainingTime: Long
    get() {
      val timeProgressed = now - visibleSince
      return endTime - timeProgressed
    }

  private fun postHideDelayed(delay: Long) {
    timedHandler.postDelayed(hideRunnable, delay)
  }

  private fun postShowDelayed(delay: Long) {
    timedHandler.postDelayed(showRunnable, delay)
  }

  private fun cancelHide() {
    timedHandler.removeCallbacks(hideRunnable)
  }

  private fun cancelShow() {
    timedHandler.removeCallbacks(showRunnable)
  }

  /**
   * A wrapper over an user operation to be run after the progress view has reached a certain
   * state. If the lifecycle is destroyed, the action will be cancelled
   */
  inner class LifecycleCallback : Runnable {
    var action: Runnable? = null
    private val lifecycleObserver = object : LifecycleObserver {
      @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
      fun onDestroy() {
        release()
        // this@LifecycleCallback names the callback, not the observer, so the destroyed action is
        // never run from pendingActions.
        pendingActions.remove(this@LifecycleCallback)
      }
    }
    /**
     * Set before the callback is handed to showThen: setting it registers the callback for the
     * lifecycle's destroy.
     */
    var lifecycle: Lifecycle? = null
      set(value) {
        field = value
        value?.addObserver(lifecycleObserver)
      }

    override fun run() {
      action?.run()
      release()
    }

    /**
     * Makes the callback ready to be reused or collected by gc.
     */
    fun release() {
      removeObserver()
      action = null
    }

    fun removeObserver() {
      lifecycle?.removeObserver(lifecycleObserver)
    }
  }

  private fun observeVisibility() {
    presenter.setVisibilityCallback(object : ProgressPresenter.VisibilityCallback {
      override fun onVisibilityChanged(visible: Boolean) {
        // 0 marks hidden; visible time is read from the same clock as remainingTime.
        visibleSince = if (visible) now else 0
      }
    })
  }

  companion object
}
