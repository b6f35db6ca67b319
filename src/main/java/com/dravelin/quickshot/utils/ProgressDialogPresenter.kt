package com.dravelin.quickshot.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.dravelin.common.ui.ProgressPresenter

class ProgressDialogPresenter(lifecycleOwner: LifecycleOwner, progressDialog: ProgressDialog) :
    ProgressPresenter {

  /**
   * Requested visibility. It outlives stop and start, while the dialog is dismissed on stop and
   * reshown on start.
   */
  private val visibleLiveData: MutableLiveData<Boolean> = MutableLiveData(false)

  private var progressDialog: ProgressDialog? = null
  private var visibilityCallback: ProgressPresenter.VisibilityCallback? = null
  private var lifecycle: Lifecycle? = null

  private val lifecycleObserver = object : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
      // Safety mechanism against leaks with LifecycleOwner, should not be needed since the
      // onDestroy-provided LifecycleOwner should remove all observers, but if for some reason
      // the caller is leaking a lifecycle, we will have a leak in this.
      lifecycle!!.removeObserver(this)
      lifecycle = null
      // After this, isViewVisible() is false, and the LiveData observer is already gone with the
      // owner.
      this@ProgressDialogPresenter.progressDialog = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
      if (visibleLiveData.value == true) {
        showDialog()
      }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
      hideDialog()
    }
  }

  /**
   * On a destroyed owner all fields stay null, so show() and hide() only update visibleLiveData.
   */
  init {
    val lifecycle = lifecycleOwner.lifecycle
    // In case lifecycle is already destroyed, we should ignore this dialog, otherwise we will
    // soon cause a memory leak since this object is no longer protected with a lifecycle observer.
    if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
      this.progressDialog = progressDialog
      lifecycle.addObserver(lifecycleObserver)
      this.lifecycle = lifecycle
      observeVisibility(lifecycleOwner)
    }
  }

  override fun show() {
    visibleLiveData.value = true
  }

  /**
   * True once show() is called, even while stopped and nothing is on screen.
   */
  override fun isShowing() = isViewVisible() || visibleLiveData.value == true

  override fun isViewVisible(): Boolean {
    return progressDialog?.isShowing() ?: false
  }

  override fun hide() {
    visibleLiveData.value = false
  }

  override fun setVisibilityCallback(callback: ProgressPresenter.VisibilityCallback?) {
    visibilityCallback = callback
    // A newly set callback gets the current dialog state at once.
    notifyVisibility()
  }

  private fun notifyVisibility() {
    val dialogVisibility = isViewVisible()
    visibilityCallback?.onVisibilityChanged(dialogVisibility)
  }
  private fun hideDialog() {
    check(lifecycle!!.currentState.isAtLeast(Lifecycle.State.CREATED))
    progressDialog!!.dismiss()
    notifyVisibility()
  }

  private fun showDialog() {
    check(lifecycle!!.currentState.isAtLeast(Lifecycle.State.CREATED))
    // On restart both onStart and the LiveData observer may ask to show, so show() runs only once.
    if (isViewVisible()) {
      return
    }
    progressDialog!!.show()
    notifyVisibility()
  }

  private fun observeVisibility(owner: LifecycleOwner) {
    // Bound to the owner, so it fires only while started and is removed on destroy.
    visibleLiveData.observe(owner, Observer { dialogIsVisible ->
      if (dialogIsVisible) {
        showDialog()
      } else {
        hideDialog()
      }
    })
  }
}
