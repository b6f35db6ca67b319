package com.dravelin.quickshot.subscription

import com.dravelin.auth.AuthenticationService
import com.dravelin.auth.UserCredentials

/**
 * All possible states in the subscription flow.
 */
sealed class PurchaseFlowState {

    /**
     * The objects override toString so logs show a fixed name instead of the default class name
     * and hash. Data-class states use their generated toString.
     */
    object INIT : PurchaseFlowState() {
        override fun toString(): String = "INIT"
    }

    // Requesting login from the user. It should go to LOGIN_IN_PROGRESS.
    object LOGIN_FLOW_REQUESTED : PurchaseFlowState() {
        override fun toString(): String = "LOGIN_FLOW_REQUESTED"
    }

    // In the process of login.
    // It should go to either LOGGED_IN or LOGIN_ERROR.
    object LOGIN_IN_PROGRESS : PurchaseFlowState() {
        override fun toString(): String = "LOGIN_IN_PROGRESS"
    }

    // Succeeded in login. It should go to PURCHASE_FLOW_REQUESTED.
    data class LOGGED_IN(val userCredentials: UserCredentials) : PurchaseFlowState()

    // Failed during login.
    data class LOGIN_ERROR(val status: AuthenticationService.Status) : PurchaseFlowState()

    // Requested purchase for the user. It should go to PURCHASE_IN_PROGRESS.
    data class PURCHASE_FLOW_REQUESTED(val userCredentials: UserCredentials) : PurchaseFlowState()

    // In the process of purchase. It should go to either PURCHASE_SUCCEEDED or PURCHASE_FAILED.
    object PURCHASE_IN_PROGRESS : PurchaseFlowState() {
        /**
         * This is logged as the shortened P_IN_PROGRESS, not the full object name.
         */
        override fun toString(): String = "P_IN_PROGRESS"
    }

    // Succeeded to purchase. All flow is done.
    object PURCHASE_SUCCEEDED : PurchaseFlowState() {
        /**
         * This is logged as the shortened P_SUCCEEDED.
         */
        override fun toString(): String = "P_SUCCEEDED"
    }

    // Failed to purchase. In terminal state.
    data class PURCHASE_FAILED(val throwable: Throwable) : PurchaseFlowState()
}
