/*
 * Receives WeChat SDK callback intents and turns pay results into an app broadcast. Both onCreate
 * and onNewIntent go through initAPI, which creates and registers the API only the first time,
 * hands the intent to handleIntent with this activity as the event handler, then finishes. When
 * the SDK calls onResp, sendResult logs pay-type responses and broadcasts their error code on the
 * action WeChatPaymentService listens for, so the two classes must agree on the action and extra
 * key.
 */
package com.dravelin.common.billing.wechat

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.dravelin.common.billing.R
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import timber.log.Timber

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var wxAPI: IWXAPI

    private fun initAPI(intent: Intent?) {
        // The isInitialized check keeps a reused instance from creating and registering a second
        // API object when onNewIntent runs.
        if (!::wxAPI.isInitialized) {
            wxAPI = WXAPIFactory.createWXAPI(this, null)
            wxAPI.registerApp(resources.getString(R.string.wechat_app_id))
        }

        wxAPI.handleIntent(intent, this)
        // No layout is set, and finish runs right after dispatch whether or not the SDK called
        // back.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAPI(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this newest intent instead of the one that started the
        // activity.
        setIntent(intent)
        initAPI(intent)
    }

    private fun sendResult(response: BaseResp) {
        // Responses of any other type are neither logged nor broadcast.
        if (response.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val payResponse = response as PayResp
            Timber.tag(TAG).i(
                "WXPayEntryActivity onResp: [errCode=%d, errStr=%s, extData=%s, prepayId=%s ," +
                    "returnKey=%s,openId=%s,transaction=%s", payResponse.errCode,
                payResponse.errStr, payResponse.extData, payResponse.prepayId,
                payResponse.returnKey, payResponse.openId, payResponse.transaction
            )

            val intent = Intent().apply {
                // These strings must match the IntentFilter and getIntExtra key in
                // WeChatPaymentService, or its pending Deferred never completes.
                action = "com.dravelin.common.billing:we_chat_pay_result"
                putExtra("we_chat_error_code",
                    response.errCode
                )
            }

            sendBroadcast(intent)
            finish()
        }
    }

    override fun onReq(baseReq: BaseReq) {
        Timber.tag(TAG).v("WXPayEntryActivity onReq: $baseReq")
    }

    override fun onResp(baseResp: BaseResp) {
        sendResult(baseResp)
    }

    companion object {
        const val TAG = "WXPayEntryActivity"
    }
}
