/*
 * Carries whether Leanplum started successfully and how many milliseconds the start took.
 */
package com.dravelin.common.leanplum

data class LeanplumInitializationResult(
    val wasSuccessFul: Boolean,
    val timeSpentInMs: Int
)
