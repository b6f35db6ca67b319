/*
 * Holds the current PurchaseFlowState in LiveData, starting at INIT. Each event method passes
 * transitionIf the states it may leave from, and a call made from any other state is dropped
 * without changing the value. The expected order is requestLogin, onLoginInProgress, then
 * onLoginSucceeded or onLoginFailed, then requestPurchase, onPurchaseInProgress, and finally
 * onPurchaseSucceeded or onPurchaseFailed. requestPurchase also accepts INIT, so login can be
 * skipped, and reset returns to INIT from any state. Writes go through LiveData.setValue, so they
 * must be made on the main thread.
 */
package com.dravelin.quickshot.subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravelin.auth.AuthenticationService
import com.dravelin.auth.UserCredentials
import kotlin.reflect.KClass

/**
 * Tracks the purchase flow state, applying a transition only from the allowed source states.
 */
class PurchaseFlowStateMachine {
    private val mutableState = MutableLiveData<PurchaseFlowState>(PurchaseFlowState.INIT)
    val state: LiveData<PurchaseFlowState> = mutableState

    /**
     * The non-null assertion holds because the LiveData starts at INIT and is only ever set to
     * non-null states.
     */
    fun getCurrentState() = state.value!!

    fun reset() {
        mutableState.value = PurchaseFlowState.INIT
    }

    /**
     * LOGIN_IN_PROGRESS is an allowed source, so login can be requested again while one is still
     * running.
     */
    fun requestLogin() {
        transitionIf(
            listOf(PurchaseFlowState.INIT::class, PurchaseFlowState.LOGIN_IN_PROGRESS::class),
            PurchaseFlowState.LOGIN_FLOW_REQUESTED
        )
    }

    fun onLoginInProgress() {
        transitionIf(
            listOf(PurchaseFlowState.LOGIN_FLOW_REQUESTED::class),
            PurchaseFlowState.LOGIN_IN_PROGRESS
        )
    }

    fun onLoginSucceeded(userCredentials: UserCredentials) {
        transitionIf(
            listOf(PurchaseFlowState.LOGIN_IN_PROGRESS::class),
            PurchaseFlowState.LOGGED_IN(userCredentials)
        )
    }

    fun onLoginFailed(authenticationStatus: AuthenticationService.Status) {
        transitionIf(
            listOf(PurchaseFlowState.LOGIN_IN_PROGRESS::class),
            PurchaseFlowState.LOGIN_ERROR(authenticationStatus)
        )
    }

    /**
     * From LOGGED_IN, the credentials passed here go into PURCHASE_FLOW_REQUESTED, not the ones
     * stored in LOGGED_IN.
     */
    fun requestPurchase(userCredentials: UserCredentials) {
        transitionIf(
            listOf(PurchaseFlowState.INIT::class, PurchaseFlowState.LOGGED_IN::class),
            PurchaseFlowState.PURCHASE_FLOW_REQUESTED(userCredentials)
        )
    }

    fun onPurchaseInProgress() {
        transitionIf(
            listOf(PurchaseFlowState.PURCHASE_FLOW_REQUESTED::class),
            PurchaseFlowState.PURCHASE_IN_PROGRESS
        )
    }

    fun onPurchaseSucceeded() {
        transitionIf(
            listOf(PurchaseFlowState.PURCHASE_IN_PROGRESS::class),
            PurchaseFlowState.PURCHASE_SUCCEEDED
        )
    }

    fun onPurchaseFailed(throwable: Throwable) {
        transitionIf(
            listOf(PurchaseFlowState.PURCHASE_IN_PROGRESS::class),
            PurchaseFlowState.PURCHASE_FAILED(throwable)
        )
    }

    private fun transitionIf(
        srcTypeList: List<KClass<out PurchaseFlowState>>,
        dstState: PurchaseFlowState
    ) {
        // Matching is by class, so LOGGED_IN matches whatever credentials it holds. If no entry
        // matches, nothing is set and observers get no update.
        if (srcTypeList.any { it.isInstance(getCurrentState()) }) {
            mutableState.value = dstState
        }
    }
}
