/*
 * Drives the sign-in and skip buttons of the onboarding screen from sign-in state changes. The
 * constructor looks up the views and wires the click listeners. updateLoginState then toggles a
 * touch-blocking loading overlay and shows toasts, and on a successful login it triggers the skip
 * listener to move on. The show methods toggle both buttons and their gradient together, and
 * updateLayout hands these views to a positioner.
 */
package com.dravelin.quickshot.onboarding

import android.content.Context
import android.view.View
import android.widget.Toast
import com.dravelin.quickshot.R
import com.dravelin.quickshot.auth.SignInHandler

class ChinaOnboardingActionButtonsController(
    private val container: View,
    private val context: Context,
    onLoginClicked: View.OnClickListener,
    onContinueClicked: View.OnClickListener
) : OnboardingFragment.OnboardingActionButtonsController {
    private val signInButton: View
    private val skipButton: View
    private val loadingOverlay: View
    private val gradientBackground: View

    init {
        // Each lookup uses !!, so a layout missing any of these ids throws during construction.
        signInButton = container.findViewById<View>(R.id.sign_in_button)!!
        skipButton = container.findViewById<View>(R.id.skip_button)!!
        loadingOverlay = container.findViewById<View>(R.id.onboarding_loading_overlay)!!
        gradientBackground = container.findViewById<View>(R.id.onboarding_buttons_gradient_background)!!
        skipButton.setOnClickListener(onContinueClicked)
        signInButton.setOnClickListener(onLoginClicked)
        // Returning true consumes every touch, so while the overlay is visible the buttons beneath
        // it cannot be tapped.
        loadingOverlay.setOnTouchListener { v, event -> true }
    }

    override fun updateLoginState(loginState: SignInHandler.LoginState) {
        if (loginState == SignInHandler.LoginState.INIT) {
            loadingOverlay.visibility = View.GONE
        } else if (loginState == SignInHandler.LoginState.LOADING) {
            loadingOverlay.visibility = View.VISIBLE
        } else if (loginState is SignInHandler.LoginState.LOGGED_IN) {
            loadingOverlay.visibility = View.GONE
            if (loginState.successMessage != null) {
                Toast.makeText(context, loginState.successMessage, Toast.LENGTH_LONG).show()
            }
            // Reuses the continue listener, so a successful login follows the same path as
            // skipping.
            skipButton.callOnClick()
        } else if (loginState is SignInHandler.LoginState.FAILED) {
            loadingOverlay.visibility = View.GONE
            Toast.makeText(context, loginState.errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hides all three views, the reverse of showGetStartedButton.
     */
    override fun showNextButton() {
        skipButton.visibility = View.GONE
        signInButton.visibility = View.GONE
        gradientBackground.visibility = View.GONE
    }

    /**
     * Returns false when the container has no video view; otherwise returns whatever the
     * positioner reports.
     */
    override fun updateLayout(positioner: OnboardingFragment.OnboardingActionButtonsPositioner): Boolean {
        val video: View? = container.findViewById(R.id.onboarding_item_video)
        return if (video != null) {
            val buttonsBackground: View =
                container.findViewById<View>(R.id.onboarding_buttons_gradient_background)!!
            positioner.position(
                container,
                video,
                signInButton,
                skipButton,
                buttonsBackground
            )
        } else false
    }

    override fun showGetStartedButton() {
        skipButton.visibility = View.VISIBLE
        signInButton.visibility = View.VISIBLE
        gradientBackground.visibility = View.VISIBLE
    }
}
