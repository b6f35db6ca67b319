package com.dravelin.common.billing

/**
 * A product the user owns, either time-limited or not, with its ownership source and analytics.
 */
sealed class OwnedProduct {
    /**
     * A time based product
     */
    data class Timed(override val productId: String,
                     val ownershipSource: OwnershipSource,
                     override val analytics: OwnedProductAnalytics,
                     val expirationMs: Long?,
                     val notBeforeMs: Long?) : OwnedProduct()

    /**
     * A non time based product
     */
    data class NonTimed(override val productId: String,
                        val ownershipSource: OwnershipSource,
                        override val analytics: OwnedProductAnalytics
    ) : OwnedProduct()

    /**
     * Differs per billing source, used for analytics
     */
    abstract val analytics : OwnedProductAnalytics

    abstract val productId: String
}
