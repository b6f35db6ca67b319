/*
 * Holds seven non-null string fields; @JsonClass asks Moshi to generate their JSON adapter.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WechatCartDetails(
    val appid: String,
    val noncestr: String,
    val packageValue: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String,
)
