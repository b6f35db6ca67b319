/*
 * Holds mutable float insets for four edges, each defaulting to zero.
 */
package com.dravelin.common.utils.math.models

data class EdgeInset(
    var top: Float = 0f,
    var left: Float = 0f,
    var bottom: Float = 0f,
    var right: Float = 0f
)
