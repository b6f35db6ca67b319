package com.dravelin.common.billing

import com.dravelin.common.billing.griffin.GetQuotesResponse

/**
 * The token and expiry are kept, so launching the billing flow can reject stale quotes.
 */
fun toOfferDetails(offerId: String, quote: GetQuotesResponse.Quote): OfferDetails =
    OfferDetails.GriffinDetails(
        offerId = offerId,
        price = quote.properties.price,
        currency = quote.properties.currency,

        token = quote.token,
        expirationInMs = quote.expirationMs
    )
