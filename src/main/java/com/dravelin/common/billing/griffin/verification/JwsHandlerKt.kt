/*
 * Converts verified jjwt claims into GriffinClaims, throwing when a claim is missing or has the
 * wrong type.
 */
package com.dravelin.common.billing.griffin.verification

import io.jsonwebtoken.Claims
import io.jsonwebtoken.JwtException

/**
 * A parsed JSON number can arrive as Int or Long depending on its size, so both are widened; null
 * or any other type becomes a JwtException.
 */
private fun Any?.toLong(argName: String) = when (this) {
    is Int -> this.toLong()
    is Long -> this
    else -> throw JwtException("$argName should be Int or Long but is $this")
}

internal fun Claims.toGriffinClaims(): GriffinClaims {
    return GriffinClaims(
        body = get("body") as String,
        headers = get("headers") as Map<String, String>,
        expirationTimestamp = get("exp").toLong("exp"),
        creationTimestamp = get("iat").toLong("iat"),
        audience = get("aud") as String,
        responseId = get("jti") as String,
        methodAndPath = get("sub") as String,
        universe = get("iss") as String
    )
}
