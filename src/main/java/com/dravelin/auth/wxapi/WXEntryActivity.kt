/*
 * onCreate and onNewIntent both route the intent through handle, which lets the SDK dispatch it to
 * onReq or onResp and then finishes the activity. Only SendAuth replies are forwarded: onResp
 * copies their error code, authorization code and state into extras of the local broadcast, where
 * the state lets the receiver tell one request from another.
 */
package com.dravelin.auth.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import timber.log.Timber

/**
 * Headless activity that WeChat starts with its reply to a SendAuth request (the manifest maps
 * WeChat's `<package>.wxapi.WXEntryActivity` to it). It hands the reply to
 * WeChatAuthenticationService by local broadcast, then finishes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var wxAPI: IWXAPI

    private fun handle(intent: Intent?) {
        // The API object is made on the first intent and reused if the same instance gets another
        // intent through onNewIntent.
        if (!::wxAPI.isInitialized) {
            wxAPI = WXAPIFactory.createWXAPI(this, null)
        }
        wxAPI.handleIntent(intent, this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest reply before it is handled.
        setIntent(intent)
        handle(intent)
    }

    override fun onReq(baseReq: BaseReq) {
        Timber.tag(TAG).v("onReq: $baseReq")
    }

    override fun onResp(baseResp: BaseResp) {
        // Other response types are ignored, so the cast below only ever sees SendAuth replies.
        if (baseResp.type != ConstantsAPI.COMMAND_SENDAUTH) return
        val authResp = baseResp as SendAuth.Resp
        Timber.tag(TAG).i("onResp: errCode=%d, errStr=%s", authResp.errCode, authResp.errStr)
        val intent = Intent(WECHAT_AUTH_BROADCAST_ACTION).apply {
            putExtra(WECHAT_AUTH_RES_ERROR_CODE, authResp.errCode)
            putExtra(WECHAT_AUTH_RES_CODE_EXTRA, authResp.code)
            putExtra(WECHAT_AUTH_RES_STATE_EXTRA, authResp.state)
        }
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }

    companion object {
        private const val TAG = "WXEntryActivity"
    }
}
