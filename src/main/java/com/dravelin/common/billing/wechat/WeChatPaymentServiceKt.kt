@file:JvmName("WeChatPaymentServiceKt")

package com.dravelin.common.billing.wechat

import android.content.Intent

/**
 * Describes the intent and its extras as text for logging.
 */
fun serializeIntent(intent: Intent): String {
    val bundle = intent.extras
    val bundleStr = if (bundle != null && !bundle.keySet().isEmpty()) {
        bundle.keySet().joinToString(transform = { key -> "$key=${bundle.get(key)?.toString()}" })
    } else {
        "bundle: null"
    }

    return "intent $intent $bundleStr"
}
