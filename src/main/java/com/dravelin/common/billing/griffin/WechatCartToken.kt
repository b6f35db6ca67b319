/*
 * Holds a cart payload and its WeChat result code, with vendor defaulting to wechat.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatCartToken(val cart: String, val weChatResultCode: String,
  val vendor: String = "wechat")
