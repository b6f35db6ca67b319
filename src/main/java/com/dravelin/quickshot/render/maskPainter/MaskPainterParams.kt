package com.dravelin.quickshot.render.maskPainter

import com.dravelin.common.render.types.Size
import org.opencv.core.Mat

/**
 * Contains all the information required by MaskPainter in-order to generate a new mask.
 * @property sourceSize size of the source image
 * @property maskRequestedScale scale factor in relation to the original source image
 * @property baseMask previous mask to draw over
 * @property resetToWhite reset to white when creating new mask
 * @property isGentleBrush draw using the session primary brush (potentially gentle) or using the hard (erase) brush
 */
class MaskPainterParams(
    val sourceSize: Size,
    val maskRequestedScale: Float,
    val baseMask: Mat? = null,
    val resetToWhite: Boolean = true,
    val isGentleBrush: Boolean = false,
)
