/*
 * Applies a login state to the navigation menu's login and logout buttons and shows the state's
 * messages as long toasts. The loading state changes nothing.
 */
package com.dravelin.quickshot.imports

import android.content.Context
import android.view.View
import android.widget.Toast
import com.dravelin.quickshot.R
import com.dravelin.quickshot.auth.SignInHandler.LoginState

class ChinaMainMenuLoginViewController: MainMenuLoginViewController{
    override fun updateLoginState(
        context: Context, containerView: View,
        loginState: LoginState
    ) {
        // The !! throws if the container lacks either button, so the layout must contain both ids.
        val loginButton = containerView.findViewById<View>(R.id.navigation_menu_login)!!
        val logoutButton = containerView.findViewById<View>(R.id.navigation_menu_logout)!!

        // The failure branch only shows the error message and leaves both buttons as they were.
        when (loginState) {
            is LoginState.INIT -> {
                loginButton.visibility = View.VISIBLE
                logoutButton.visibility = View.GONE
            }

            is LoginState.FAILED ->
                Toast.makeText(context, loginState.errorMessage, Toast.LENGTH_LONG)
                    .show()

            is LoginState.LOGGED_IN -> {
                loginButton.visibility = View.GONE
                logoutButton.visibility = View.VISIBLE
                // The success toast is shown only when the state carries a message.
                loginState.successMessage?.let {
                    Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                }
            }

            is LoginState.LOADING ->
                Unit // Don't show/hide the progress bar for china case.
        }
    }
}
