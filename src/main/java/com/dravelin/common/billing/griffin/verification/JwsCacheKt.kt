/*
 * Log tag JwsCache uses for its deserialization and verification errors.
 */
package com.dravelin.common.billing.griffin.verification

internal const val TIME_KEEPER_TAG = "יק"
