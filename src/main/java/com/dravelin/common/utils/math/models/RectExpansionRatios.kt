package com.dravelin.common.utils.math.models

/**
 * Class for representing expansion ratios for every edge of rectangle.
 */
data class RectExpansionRatios(
    var top: Float = 0f,
    var left: Float = 0f,
    var bottom: Float = 0f,
    var right: Float = 0f
)
