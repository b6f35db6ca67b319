package com.dravelin.quickshot.auth

import androidx.annotation.StringRes
import io.reactivex.subjects.BehaviorSubject

/**
 * Handles the logic related to logging in and out. The [LoginState] emitted by
 * [loginState] is used to notify the UI about loading, errors and success messages.
 */
interface SignInHandler {

  /**
   * LOGGED_IN may carry no message; FAILED always carries a string resource.
   */
  sealed class LoginState {
    object INIT : LoginState()
    object LOADING : LoginState()
    data class LOGGED_IN(@StringRes val successMessage: Int?) : LoginState()
    data class FAILED(@StringRes val errorMessage: Int) : LoginState()
  }

  /**
   * Used to notify the ui about different states during the login procedure
   */
  val loginState: BehaviorSubject<LoginState>

  /**
   * Handles all the login steps
   */
  fun logIn()

  /**
   * Handles all logout steps
   */
  fun logOut()

  /**
   * Dispose all disposables from handler
   */
  fun dispose()
}
