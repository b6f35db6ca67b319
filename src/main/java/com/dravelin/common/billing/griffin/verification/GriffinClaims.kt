/*
 * Holds the claim values that Claims.toGriffinClaims reads out of a token after JwsHandler has
 * verified it.
 */
package com.dravelin.common.billing.griffin.verification

internal data class GriffinClaims(
    val body: String,
    val headers: Map<String, String>,
    val expirationTimestamp: Long,
    val creationTimestamp: Long,
    val audience: String,
    val responseId: String,
    val methodAndPath: String,
    val universe: String
)
