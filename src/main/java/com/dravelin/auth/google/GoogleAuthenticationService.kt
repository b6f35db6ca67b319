/*
 * Adapts the broadcast-based GoogleAuthActivity to the reactive AuthenticationService interface.
 * observeStatus and signOut each create a subject, launch the activity and return the subject to
 * the caller. The receiver registered at construction later routes the activity's broadcast
 * through handleBroadcast to the matching handler, which resolves the subject and clears it. The
 * two nullable subjects are the shared state. While one is pending, further calls return the same
 * subject instead of launching again, and a broadcast that arrives with no pending subject is
 * logged and dropped.
 */
package com.dravelin.auth.google

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.annotation.VisibleForTesting
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.CommonStatusCodes
import com.dravelin.auth.AuthenticationService
import com.dravelin.auth.AuthenticationService.FailureReason
import com.dravelin.auth.AuthenticationService.Status
import com.dravelin.auth.SignOutException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.SingleSubject
import timber.log.Timber

class GoogleAuthenticationService(
    private val context: Context,
    private val clientId: String
) : AuthenticationService {
    override val provider = AuthenticationService.Provider.GOOGLE

    /**
     * Non-null only while a sign-in is in flight; resolveAuthStatus clears it, so the next
     * observeStatus launches a new flow.
     */
    private var statusSubject: SingleSubject<Status>? = null
    private var signOutSubject: CompletableSubject? = null

    // Receives the results broadcast by GoogleAuthActivity
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleBroadcast(intent)
        }
    }

    init {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(receiver, IntentFilter(GOOGLE_AUTH_BROADCAST_ACTION))
    }

    override fun observeStatus(): Single<Status> {
        // A second call during a pending sign-in shares the same result and does not start another
        // activity.
        if (statusSubject != null) return statusSubject!!
        val subject = SingleSubject.create<Status>().also {
            statusSubject = it
        }
        GoogleAuthActivity.launchSignIn(context, clientId)
        return subject
    }

    override fun signOut(): Completable {
        if (signOutSubject != null) return signOutSubject!!
        val subject = CompletableSubject.create().also {
            signOutSubject = it
        }
        GoogleAuthActivity.launchSignOut(context, clientId)
        return subject
    }

    /**
     * Callers must have checked that statusSubject is non-null; clearing it after onSuccess lets
     * the next request start fresh.
     */
    private fun resolveAuthStatus(status: Status) {
        statusSubject!!.onSuccess(status)
        statusSubject = null
    }

    @VisibleForTesting
    fun handleBroadcast(intent: Intent) {
        // Make sure that whenever you support another Google activity, to handle it here
        when (val action =
            intent.getStringExtra(GOOGLE_AUTH_RES_ACTION_EXTRA)!!) {
            "SIGN_IN" -> handleSignInResult(intent)
            "SIGN_OUT" -> handleSignOutResult(intent)
            else -> error("Unsupported Action: $action")
        }
    }

    fun handleSignInResult(intent: Intent) {
        if (statusSubject == null) {
            val error =
                IllegalStateException("currentRequest must not be null")
            Timber.tag("GAS").d(error)
            return
        }
        val authCode = intent.getStringExtra(GOOGLE_AUTH_RES_CODE_EXTRA)
        // With no error code extra the default 0 is CommonStatusCodes.SUCCESS, so the activity's
        // success broadcast, which sends only the token, lands in the success branch.
        val responseCode =
            intent.getIntExtra(GOOGLE_AUTH_RES_ERROR_CODE, 0)
        when (responseCode) {
            CommonStatusCodes.SUCCESS, CommonStatusCodes.SUCCESS_CACHE -> {
                // A success code with no token is reported as a Failure with
                // OauthProviderEmptyToken instead of a Success.
                if (authCode != null) {
                    resolveAuthStatus(Status.Success(authCode))
                } else {
                    resolveAuthStatus(
                        Status.Failure(
                            FailureReason.OauthProviderEmptyToken
                        )
                    )
                }
            }
            // Both the generic and the sign-in-specific cancel codes map to UserCancelled, and the
            // activity sends SIGN_IN_CANCELLED for every result other than RESULT_OK.
            CommonStatusCodes.CANCELED, GoogleSignInStatusCodes.SIGN_IN_CANCELLED -> {
                resolveAuthStatus((Status.UserCancelled))
            }
            // SIGN_IN_FAILED is reported as a denial with an unknown reason, not as a failure.
            GoogleSignInStatusCodes.SIGN_IN_FAILED -> {
                resolveAuthStatus(Status.Denied(AuthenticationService.DeniedReason.UNKNOWN))
            }
            else -> {
                resolveAuthStatus(Status.Failure(mapErrorCode(responseCode)))
            }
        }
    }

    fun handleSignOutResult(intent: Intent) {
        if (signOutSubject == null) {
            val error =
                IllegalStateException("currentRequest must not be null")
            Timber.tag("GAS").d(error)
            return
        }
        // The local copy shadows the property so the non-null value is used below; the property
        // itself is cleared at the end.
        val signOutSubject = signOutSubject!!
        // A missing result extra reads as false and is reported as a SignOutException.
        val isSuccess = intent.getBooleanExtra(GOOGLE_AUTH_RES_SIGN_OUT_RESULT, false)
        if (isSuccess) {
            signOutSubject.onComplete()
        } else {
            val error = SignOutException()
            signOutSubject.onError(error)
        }
        this.signOutSubject = null
    }

    /**
     * Map Google error-code to a failure reason
     *
     * @param errorCode as returned from Google API
     * @return matching failure reason
     */
    private fun mapErrorCode(errorCode: Int): FailureReason {
        // For example, TIMEOUT becomes OauthProviderTimeout, while ERROR, which the activity sends
        // for exceptions that are not ApiExceptions, shares OauthProviderInternalError with
        // INTERNAL_ERROR.
        return when (errorCode) {
            CommonStatusCodes.NETWORK_ERROR ->
                FailureReason.OauthProviderNetworkError
            CommonStatusCodes.INTERNAL_ERROR, CommonStatusCodes.ERROR ->
                FailureReason.OauthProviderInternalError
            CommonStatusCodes.DEVELOPER_ERROR ->
                FailureReason.DeveloperError
            CommonStatusCodes.INTERRUPTED ->
                FailureReason.OauthProviderInterrupted
            CommonStatusCodes.TIMEOUT ->
                FailureReason.OauthProviderTimeout
            CommonStatusCodes.API_NOT_CONNECTED ->
                FailureReason.OauthProviderServiceNotSupported
            GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS ->
                FailureReason.OauthProviderAuthAlreadyInProgress
            else -> {
                // Unmapped codes are logged with their readable name and numeric value, then
                // reported as OauthProviderUnknown.
                val statusCodeString = GoogleSignInStatusCodes.getStatusCodeString(errorCode)
                val errorDescription =
                    "GAS error: $statusCodeString($errorCode), is not mapped"
                val reason = IllegalArgumentException(errorDescription)
                Timber.tag("GAS").d(reason)
                FailureReason.OauthProviderUnknown
            }
        }
    }
}
