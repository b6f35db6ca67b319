/*
 * Names the three sources a purchase validation can come from.
 */
package com.dravelin.common.billing

enum class ValidationSource {
    GMS,
    VALIDATRICKS,
    GRIFFIN
}
