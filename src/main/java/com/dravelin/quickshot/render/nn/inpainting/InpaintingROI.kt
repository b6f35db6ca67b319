package com.dravelin.quickshot.render.nn.inpainting

import org.opencv.core.Rect
import org.opencv.core.Size

/**
 * holds the roi inside an image that is inpainted. Can be an empty rect
 * @param sizeInNN - the size to use for the nn
 */
data class InpaintingROI(val roiInSourceImage: Rect, val sizeInNN: Size)
