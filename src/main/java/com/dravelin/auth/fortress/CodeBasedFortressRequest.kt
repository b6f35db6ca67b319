/*
 * Wraps an authorization code as the request body, keyed "code".
 */
package com.dravelin.auth.fortress

internal data class CodeBasedFortressRequest(
        val authorizationCode: String
) : FortressRequest {
    override fun toFormMap(): Map<String, String> = mapOf("code" to authorizationCode)
}
