/*
 * Cart creation result with token, optional WeChat details ("wechatSdk") and sandbox flag.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCartResponse(val token: String, @Json(name = "wechatSdk")val wechatCartDetails: WechatCartDetails?, val isSandbox: Boolean)
