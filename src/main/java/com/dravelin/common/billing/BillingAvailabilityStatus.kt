package com.dravelin.common.billing

/**
 * Whether purchases can be made at all.
 */
enum class BillingAvailabilityStatus {
    AVAILABLE,
}
