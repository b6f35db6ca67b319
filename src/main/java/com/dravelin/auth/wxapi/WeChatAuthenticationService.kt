/*
 * observeStatus answers with the pending subject, an immediate failure, or a new SingleSubject
 * tied to a random state sent in the SendAuth request. The reply comes back through the receiver
 * registered in init; handleSignInResult checks it against the pending subject and state, maps
 * WeChat's error code to a Status and completes the subject.
 */
package com.dravelin.auth.wxapi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dravelin.auth.AuthenticationService
import com.dravelin.auth.AuthenticationService.FailureReason
import com.dravelin.auth.AuthenticationService.Status
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.UUID
import timber.log.Timber

/**
 * Signs in through the WeChat app: sends WeChat's SendAuth request and answers with the
 * authorization code that WeChat hands back to WXEntryActivity. At most one sign-in is pending
 * at a time; concurrent callers share it.
 */
class WeChatAuthenticationService(
    private val context: Context,
    private val api: IWXAPI
) : AuthenticationService {
    override val provider = AuthenticationService.Provider.WECHAT

    /** Non-null only while a request is pending. */
    private var statusSubject: SingleSubject<Status>? = null
    private var pendingState: String? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleSignInResult(intent)
        }
    }

    init {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(receiver, IntentFilter(WECHAT_AUTH_BROADCAST_ACTION))
    }

    override fun observeStatus(): Single<Status> {
        // A second caller gets the same pending subject, and no new request is sent.
        statusSubject?.let { return it }
        if (!api.isWXAppInstalled) {
            return Single.just(Status.Failure(FailureReason.OauthProviderApplicationNotInstalled))
        }
        // A fresh random state per request lets handleSignInResult drop a reply meant for another
        // request.
        val state = UUID.randomUUID().toString()
        val request = SendAuth.Req().apply {
            scope = SCOPE
            this.state = state
        }
        val subject = SingleSubject.create<Status>()
        // Subject and state are stored before sendReq, so a reply can be matched whenever it
        // arrives.
        statusSubject = subject
        pendingState = state
        if (!api.sendReq(request)) {
            // If the request cannot be sent, the pending slot is freed so the next call tries
            // again.
            statusSubject = null
            return Single.just(Status.Failure(FailureReason.OauthProviderSentFailed))
        }
        return subject
    }

    /** WeChat keeps no sign-in state on the app's side, so there is nothing to sign out of. */
    override fun signOut(): Completable = Completable.complete()

    private fun handleSignInResult(intent: Intent) {
        val subject = statusSubject
        if (subject == null) {
            Timber.tag(TAG).d(IllegalStateException("No pending WeChat sign-in"))
            return
        }
        // A reply without a state extra reads as null, which never equals the state stored with
        // the pending subject.
        if (intent.getStringExtra(WECHAT_AUTH_RES_STATE_EXTRA) != pendingState) {
            Timber.tag(TAG).d(IllegalStateException("WeChat reply for another request"))
            return
        }
        val code = intent.getStringExtra(WECHAT_AUTH_RES_CODE_EXTRA)
        // A missing error code counts as ERR_COMM, which falls to OauthProviderUnknown; ERR_OK
        // with an empty code still fails as OauthProviderEmptyToken.
        val status = when (intent.getIntExtra(WECHAT_AUTH_RES_ERROR_CODE, BaseResp.ErrCode.ERR_COMM)) {
            BaseResp.ErrCode.ERR_OK ->
                if (code.isNullOrEmpty()) Status.Failure(FailureReason.OauthProviderEmptyToken)
                else Status.Success(code)
            BaseResp.ErrCode.ERR_USER_CANCEL -> Status.UserCancelled
            BaseResp.ErrCode.ERR_AUTH_DENIED -> Status.Denied(AuthenticationService.DeniedReason.UNKNOWN)
            BaseResp.ErrCode.ERR_SENT_FAILED -> Status.Failure(FailureReason.OauthProviderSentFailed)
            BaseResp.ErrCode.ERR_UNSUPPORT -> Status.Failure(FailureReason.OauthProviderServiceNotSupported)
            else -> Status.Failure(FailureReason.OauthProviderUnknown)
        }
        // Cleared before onSuccess, so an observer that calls observeStatus again from the
        // callback starts a new request instead of getting this finished subject.
        statusSubject = null
        pendingState = null
        subject.onSuccess(status)
    }

    companion object {
        private const val TAG = "WCAS"
        private const val SCOPE = "snsapi_userinfo"
    }
}
