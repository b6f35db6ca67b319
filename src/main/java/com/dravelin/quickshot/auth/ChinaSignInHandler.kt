/*
 * Logs in and out through UserCredentialsManager with the WeChat provider and publishes progress
 * as LoginState values on a BehaviorSubject. The subject starts at INIT, or at LOGGED_IN with no
 * message if credentials already exist. logIn moves to LOADING, receives the result on the main
 * thread and maps it to LOGGED_IN or FAILED. logOut cancels a pending login and resets to INIT.
 * Every subscription goes into one CompositeDisposable that dispose() disposes.
 */
package com.dravelin.quickshot.auth

import com.dravelin.auth.AuthenticationService
import com.dravelin.auth.UserCredentialsManager
import com.dravelin.quickshot.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import timber.log.Timber

/**
 * Sign In handler in china.
 * Supports logging in and out with the WeChat provider.
 * Communicates with the UI using a BehaviorSubject<LoginState>
 */
class ChinaSignInHandler @Inject constructor(
  private val userCredentialsManager: UserCredentialsManager
) : SignInHandler {

  private val disposables = CompositeDisposable()
  /**
   * Held on its own so logOut can cancel a pending login without disposing the whole composite.
   */
  private var loginDisposable: Disposable? = null

  private val loginStateSubject: BehaviorSubject<SignInHandler.LoginState> =
    BehaviorSubject.createDefault(SignInHandler.LoginState.INIT)

  init {
    if (userCredentialsManager.hasCredentials()) {
      // A restored session carries a null message, unlike the login_success_message sent by logIn.
      loginStateSubject.onNext(SignInHandler.LoginState.LOGGED_IN(null))
    }
  }

  override fun logOut() {
    disposables.add(userCredentialsManager.logout().subscribe())
    // Disposing the pending login drops its result, so a late success cannot overwrite the INIT
    // state sent next.
    loginDisposable?.dispose()
    loginStateSubject.onNext(SignInHandler.LoginState.INIT)
  }

  override val loginState: BehaviorSubject<SignInHandler.LoginState>
    get() = loginStateSubject

  override fun logIn() {
    // A second call while LOADING returns without starting another login.
    if (isLoading()) return

    if (userCredentialsManager.hasCredentials()) {
      loginStateSubject.onNext(SignInHandler.LoginState.LOGGED_IN(R.string.login_success_message))
      return
    }

    loginStateSubject.onNext(SignInHandler.LoginState.LOADING)

    val disposable = userCredentialsManager.login(AuthenticationService.Provider.WECHAT)
      .observeOn(AndroidSchedulers.mainThread()).subscribe({
        // A Failure result maps its status through AuthenticationStatusMessageProvider, so a
        // network-error failure becomes FAILED(login_network_error_message).
        val loginState = when (it) {
          is UserCredentialsManager.LoginResult.Success -> SignInHandler.LoginState.LOGGED_IN(
            R.string.login_success_message
          )

          is UserCredentialsManager.LoginResult.Failure -> SignInHandler.LoginState.FAILED(
            AuthenticationStatusMessageProvider.getStatusMessageRes(it.authenticationStatus)
          )
        }
        loginStateSubject.onNext(loginState)
      }, {
        Timber.tag("SignInHandler").w("Login error: ${it.message}")

        // Errors in the stream itself, as opposed to Failure results, all get the general error
        // message.
        loginStateSubject.onNext(SignInHandler.LoginState.FAILED(R.string.login_general_error_message))
      }
      )

    loginDisposable = disposable
    disposables.add(disposable)

  }

  override fun dispose() {
    // Once disposed, the composite disposes anything added to it later, so later logIn or logOut
    // subscriptions are cancelled immediately.
    disposables.dispose()
  }

  fun isLoading(): Boolean {
    // The subject starts with INIT, so value always holds the latest state and is never null.
    return loginStateSubject.value is SignInHandler.LoginState.LOADING
  }

  companion object
}
