package com.dravelin.quickshot.edit.heal

import com.dravelin.quickshot.features.BrushStrokeModel

/**
 *  A representation of the current heal stroke.
 * [stroke] - the stroke in model object.
 * [mode] - the heal mode which this stroke is meant to perform.
 */
data class HealStroke(val stroke: BrushStrokeModel, val mode: Mode, val isStrokeInProgress: Boolean)
