/*
 * Wraps a string resource ID and a success or error kind as a UiActionable that, when performed on
 * a fragment, shows the message in a long toast. The companion factories only fix the kind.
 */
package com.dravelin.quickshot.subscription.ui

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Self-describing UiActionable that shows a message in a [Toast].
 * Note this UiActionable is based on a resource ID.
 */
data class ToastShower(@StringRes private val messageStringRes: Int, private val type: Type) : UiActionable {
  enum class Type { TOAST_SUCCESS, TOAST_ERROR }

  companion object {
    @JvmStatic
    fun createError(@StringRes messageStringRes: Int): ToastShower {
      return ToastShower(messageStringRes, Type.TOAST_ERROR)
    }

    @JvmStatic
    fun createSuccess(@StringRes messageStringRes: Int): ToastShower {
      return ToastShower(messageStringRes, Type.TOAST_SUCCESS)
    }
  }

  override fun perform(fragment: Fragment) {
    val resources = fragment.resources
    // The ID is resolved when the toast is performed, not when it is created. The fragment must be
    // attached at that point, since requireContext throws otherwise.
    val message = resources.getString(messageStringRes)
    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
  }

}
