/*
 * Creates a new WeChatPaymentService for the given context on every call.
 */
package com.dravelin.common.billing.wechat

import android.content.Context

class WeChatPaymentServiceFactory {
    fun createService(context: Context): WeChatPaymentService {
        return WeChatPaymentService(context)
    }
}
