package com.dravelin.auth.fortress

import com.squareup.moshi.Json

/**
 * Parameters of a token based Fortress request
 *
 * @param token Token sent to Fortress
 */
data class TokenBasedFortressRequest(
    @Json(name = "token")
    var token: String
) : FortressRequest {
    override fun toFormMap(): Map<String, String> {
        return mapOf(Pair("token", token))
    }
}
