/*
 * Builds Griffin offer details from a quote, keeping the price, currency, token and expiry that a
 * later purchase needs for its cart and expiry check.
 */
package com.dravelin.common.billing

import com.dravelin.common.billing.griffin.GetQuotesResponse

fun toOfferDetails(offerId: String, quote: GetQuotesResponse.Quote): OfferDetails =
    OfferDetails.GriffinDetails(
        offerId = offerId,
        priceAmountMicros = quote.properties.priceInMicros,
        priceCurrencyCode = quote.properties.currencyCode,

        token = quote.token,
        expirationInMs = quote.expirationMs
    )
