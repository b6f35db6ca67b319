/*
 * Request body for creating a cart, sent as JSON field "quote".
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCartRequest(@Json(name = "quote") val quoteToken: String)
