/*
 * Moshi-generated adapter reads the JSON fields "token" into jwtToken and "isNew" into isNew.
 */
package com.dravelin.auth.fortress

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FortressGetTokenResponse(
    @Json(name = "token")
    val jwtToken: String,
    @Json(name = "isNew")
    val isNew: Int
)
