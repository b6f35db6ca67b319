/*
 * Exposes sign-in state to the onboarding screen as LiveData events and forwards sign-in requests
 * to the injected SignInHandler, which it disposes when cleared.
 */
package com.dravelin.quickshot.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModel
import com.dravelin.common.utils.android.lifecycle.SelfDisposableEvent
import com.dravelin.common.utils.android.lifecycle.toSelfDisposableEvent
import com.dravelin.quickshot.auth.SignInHandler
import io.reactivex.BackpressureStrategy
import javax.inject.Inject

class OnboardingViewModel @Inject constructor(private val signInHandler: SignInHandler) :
    ViewModel() {

    val loginStateEvents: LiveData<SelfDisposableEvent<SignInHandler.LoginState>>

    init {
        // LATEST keeps only the newest state if states arrive faster than LiveData consumes them.
        loginStateEvents = LiveDataReactiveStreams
            .fromPublisher(signInHandler.loginState.toFlowable(BackpressureStrategy.LATEST))
            .toSelfDisposableEvent()
    }


    override fun onCleared() {
        super.onCleared()
        signInHandler.dispose()
    }

    /**
     * Results arrive through loginStateEvents, not through a return value.
     */
    fun signIn() {
        signInHandler.logIn()
    }
}
