/*
 * Turns an authentication status into the string resource id of the message shown to the user.
 * getStatusMessageRes dispatches on the status subtype and passes Denied and Failure to helpers.
 * Failures are split further by reason: network, missing-app and unsupported-service reasons each
 * get their own message.
 */
package com.dravelin.quickshot.auth

import com.dravelin.auth.AuthenticationService
import com.dravelin.quickshot.R

/**
 * Maps [AuthenticationService.Status] to appropriate UI message for display to the user.
 */
object AuthenticationStatusMessageProvider {
  @JvmStatic
  fun getStatusMessageRes(status: AuthenticationService.Status): Int {
    // This when has no else branch, so each new Status subtype needs a branch here for it to
    // compile.
    return when (status) {
      is AuthenticationService.Status.Denied -> getDeniedMessageRes(status)
      is AuthenticationService.Status.Failure -> getFailureMessageRes(status)
      is AuthenticationService.Status.Success -> R.string.login_success_message
      is AuthenticationService.Status.UserCancelled -> R.string.login_cancelled_message
      is AuthenticationService.Status.Unknown -> R.string.login_temporary_unavailable_error_message
    }
  }

  fun getFailureMessageRes(failure: AuthenticationService.Status.Failure): Int {
    // Both network reasons share one message, and any other reason falls back to the
    // temporary-unavailable text.
    return when (failure.reason) {
      is AuthenticationService.FailureReason.FortressNetworkErrorResponse,
      is AuthenticationService.FailureReason.OauthProviderNetworkError ->
        R.string.login_network_error_message
      is AuthenticationService.FailureReason.OauthProviderApplicationNotInstalled ->
        R.string.login_wechat_app_not_installed_message
      is AuthenticationService.FailureReason.OauthProviderServiceNotSupported ->
        R.string.login_wechat_service_not_supported
      else -> R.string.login_temporary_unavailable_error_message
    }
  }

  /**
   * The denied status is not inspected, so every Denied maps to the same message.
   */
  fun getDeniedMessageRes(denied: AuthenticationService.Status.Denied): Int =
    R.string.login_temporary_unavailable_error_message
}
