package com.dravelin.quickshot.imports

import android.content.Context
import android.view.View
import com.dravelin.quickshot.auth.SignInHandler.LoginState

/**
 * This interface defines logic rules for an inflated navigation menu view container.
 */
interface MainMenuLoginViewController {
    /**
     * Update the current login view state to the [state] given.
     */
    fun updateLoginState(context: Context, containerView: View, state: LoginState)
}
