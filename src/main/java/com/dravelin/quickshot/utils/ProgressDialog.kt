package com.dravelin.quickshot.utils

/** Defines interface for a progress dialog, to enable a lightweight wrapper around Android UI. */
interface ProgressDialog {
  fun show()
  /**
   * The presenter reads this to avoid a second show() and to report visibility.
   */
  fun isShowing(): Boolean
  fun dismiss()
}
