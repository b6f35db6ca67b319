/*
 * Sends WeChat pay requests and turns their later results into a Deferred. The constructor
 * registers a receiver for the result broadcast and registers the app id. sendPayment builds a
 * PayReq from cart details, stores one pending CompletableDeferred and sends the request. The
 * receiver then passes the broadcast to handleResponse, which completes that Deferred from the
 * error code. Only one request may be pending at a time, and release unregisters the receiver and
 * API.
 */
package com.dravelin.common.billing.wechat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.dravelin.common.billing.R
import com.dravelin.common.billing.exceptions.BadRequestError
import com.dravelin.common.billing.exceptions.BillingServiceUnavailable
import com.dravelin.common.billing.exceptions.BillingUserCancelledException
import com.dravelin.common.billing.exceptions.WeChatPaymentRequestDenied
import com.dravelin.common.billing.griffin.WechatCartDetails
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

import timber.log.Timber

class WeChatPaymentService(private val context: Context) {
    /**
     * Non-null only between a successful sendPayment and its result, a failed send or release.
     */
    private var pendingRequest: CompletableDeferred<Status>? = null

    private val weChatApi = WXAPIFactory.createWXAPI(context.applicationContext, null)

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(contextFromReceiver: Context?, intent: Intent?) {
            if (intent != null) {
                handleResponse(intent)
            }
        }
    }

    init {
        context.registerReceiver(
            broadcastReceiver,
            IntentFilter("com.dravelin.common.billing:we_chat_pay_result"),
        )

        with(context.resources) {
            val appId = getString(R.string.wechat_app_id)
            // An empty app id makes construction throw, so no service exists without one.
            if (appId.isNotEmpty()) {
                weChatApi.registerApp(appId)
            } else {
                throw IllegalArgumentException(
                    "Missing value for wechat_app_id resource"
                )
            }
        }
    }

    fun sendPayment(wechatCartDetails: WechatCartDetails): Deferred<Status> {
        if (!weChatApi.isWXAppInstalled) {
            throw BillingServiceUnavailable(-1, "WX app is not installed")
        }

        // A second call while one payment awaits its result throws instead of replacing the first
        // Deferred.
        if (pendingRequest != null) {
            throw IllegalArgumentException("A request is already in progress")
        }

        val requestToSend = buildPayReq(wechatCartDetails)
        val deferred = CompletableDeferred<Status>()
        // Stored before sendReq so a result broadcast can find it.
        pendingRequest = deferred

        val sent = weChatApi.sendReq(requestToSend)
        // Clearing on a failed send lets the next sendPayment call proceed.
        if (!sent) {
            pendingRequest = null
            throw WeChatPaymentRequestDenied("Sending the request failed")
        }

        return deferred
    }

    /**
     * Copies the seven cart fields one-to-one into the SDK request.
     */
    fun buildPayReq(details: WechatCartDetails): PayReq {
        val request = PayReq()
        request.appId = details.appid
        request.nonceStr = details.noncestr
        request.packageValue = details.packageValue
        request.partnerId = details.partnerid
        request.prepayId = details.prepayid
        request.sign = details.sign
        request.timeStamp = details.timestamp

        return request
    }

    fun release() {
        weChatApi.unregisterApp()
        weChatApi.detach()
        context.unregisterReceiver(broadcastReceiver)
        // A still-pending Deferred is dropped here without being completed.
        pendingRequest = null
    }

    private fun handleResponse(intent: Intent) {
        val request = pendingRequest
        // A broadcast with no pending request is only logged, with its extras, and then ignored.
        if (request == null) {
            Timber.tag("\u05e6").d(IllegalStateException("Received response but there's not request in " +
                "progress. Intent is ${serializeIntent(intent)}"))
            return
        }

        val errorCode = intent.getIntExtra(
            "we_chat_error_code", -1
        )

        // ERR_OK completes normally with a Status, user cancel, ERR_COMM and any other code
        // complete exceptionally with different exception types.
        when (errorCode) {
            BaseResp.ErrCode.ERR_OK -> request.complete(Status(errorCode))
            BaseResp.ErrCode.ERR_USER_CANCEL -> request.completeExceptionally(
                BillingUserCancelledException("Return code: $errorCode")
            )
            BaseResp.ErrCode.ERR_COMM -> request.completeExceptionally(
                BadRequestError(errorCode, "Problem with signature or app id")
            )
            else -> request.completeExceptionally(RuntimeException("Unknown response code $errorCode"))
        }

        // Cleared after completion so the next sendPayment is allowed.
        pendingRequest = null
    }

    /**
     * Equality and hash use only resultCode, and toString always reads as success.
     */
    class Status(val resultCode: Int) {
        override fun toString(): String {
            return "Success. Code: $resultCode"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Status) {
                return false
            }

            return this.resultCode == other.resultCode
        }

        override fun hashCode(): Int {
            return resultCode.hashCode()
        }
    }
}
