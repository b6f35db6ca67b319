package com.dravelin.common.billing

/**
 * Tells where an ownership result came from, not how it was validated.
 */
enum class OwnershipSource {
    /** Results are from the Payment SDK */
    PAYMENT_SDK,

    /** Results are from server */
    SERVER,

    GRACE_PERIOD,
}
