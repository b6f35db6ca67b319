package com.dravelin.common.billing.verification

data class JwsServerValidationResponsePayload(
    val sku: String,
    val token: String,
    val orderId: String,
    val subscriptionExpirationSeconds: Int?,
    val isSandbox: Boolean,
    val isAutoRenewEnabled: Boolean,
    val billingCountryCode: String?,
    val isFreeTrial: Boolean,
    val isPaymentPending: Boolean,
    val clientTimestampSeconds: Int?,
    val iat: Int?,
    val iss: String?,
    val aud: String?,
    val exp: Int?,
    val nbf: Int?,
) {
    /**
     * The installation identifier which is present in the audience field of the payload
     */
    val installationId: String?
        get() {
            return aud?.let {
                val components = it.split("::")
                if (components.size != 2) {
                    return null
                }

                return components[1]
            }
        }

    /**
     * The amount of time in seconds that the client can cache this response before they should
     * refresh.
     */
    val refreshCacheInSeconds: Int?
        get() {
            if (exp == null || iat == null) {
                return null
            }

            return exp - iat
        }

    /**
     * The amount of time in seconds that the returned subscription is valid
     */
    val subscriptionExpireInSeconds: Int?
        get() {
            if (subscriptionExpirationSeconds == null || iat == null) {
                return null
            }
            return subscriptionExpirationSeconds - iat
        }
}
