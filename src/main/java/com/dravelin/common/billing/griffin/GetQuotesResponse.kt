/*
 * Maps each key to a quote that carries a token, an expiry in milliseconds, and a price in micros
 * with its currency code.
 */
package com.dravelin.common.billing.griffin

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetQuotesResponse(
    val quotes: Map<String, Quote>
) {
    @JsonClass(generateAdapter = true)
    data class Quote(
        val token: String,
        val expirationMs: Long,
        val properties: QuoteProperties
    )

    @JsonClass(generateAdapter = true)
    data class QuoteProperties(
        val priceInMicros: Long,
        val currencyCode: String
    )
}
