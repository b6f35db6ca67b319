package com.dravelin.quickshot.render.nn.inpainting

import com.dravelin.common.render.utils.AutoCloseableMatWrapper
import com.dravelin.common.render.utils.CVPreconditions
import com.dravelin.common.utils.math.MathUtils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Rect
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

/**
 * Finds a suitable ROI rectangle for InPainting given an unbounded mask.
 *
 * The given mask is checked to be of a single channel 8 bit type - the pixels that need to be
 * inpainted must have non-zero values.
 *
 * The maximal ROI size is estimated with a linear heuristic that depends on the selection
 * thickness, the bounding box dimensions of the selection, the selection area and the amount of
 * selected pixels on the mask border. The ROI is then limited to the mask dimensions, and the NN
 * input size is reduced accordingly when the ROI had to be limited.
 *
 * @param mask: The mask that needs to be parsed
 * @param baseSize: The XY size of the InPainting CNN input that will be used
 * @return An InpaintingROI that contains a proper rectangle for inpainting in the mask, or an
 * empty one if the mask has no non-zero pixels.
 */
fun findROI(mask: Mat, baseSize: Int): InpaintingROI {
    // The mask must be of type CvType.CV_8UC1; the class doc describes this as single-channel 8-bit,
    // with non-zero pixels marking what to inpaint.
    CVPreconditions.requireCvType(mask, CvType.CV_8UC1)
    val pixels = MatOfPoint()
    Core.findNonZero(mask, pixels)

    // This path returns an empty Rect with a zero NN size, and pixels is released here as well as
    // on the main path.
    if (pixels.empty()) {
        pixels.release()
        return InpaintingROI(Rect(), Size())
    }

    val boundingBox = Imgproc.boundingRect(pixels)
    pixels.release()

    // Create an image of the selection with a 1 pixel border around it, which is used to
    // estimate the selection thickness.
    val selectionImageWithBorder = Mat.zeros(
        Size((boundingBox.width + 2).toDouble(), (boundingBox.height + 2).toDouble()),
        CvType.CV_8UC1
    )
    mask.submat(boundingBox).copyTo(
        selectionImageWithBorder.submat(
            Rect(1, 1, boundingBox.width, boundingBox.height)
        )
    )

    // The wrapper closes selectionImageWithBorder once result is built; edgeMask is closed in turn
    // after its value is read below.
    val edgeMask = AutoCloseableMatWrapper(selectionImageWithBorder).use {
        val result = Mat()
        Imgproc.distanceTransform(selectionImageWithBorder, result, Imgproc.DIST_L2, 3)
        result
    }

    // The selection thickness is taken from the processed image of the selection.
    val thickness = AutoCloseableMatWrapper(edgeMask).use {
        Core.minMaxLoc(edgeMask).maxVal
    }

    // This is a linear equation of the selection thickness, the bounding box dimensions, the
    // selection area and the number of selected pixels on the mask border, which estimates the
    // maximal ROI size.
    val selectionArea = Core.countNonZero(mask)
    // The last term subtracts the interior count, which excludes a 1-pixel frame of the mask, from
    // the full count. toInt truncates. With thickness 10, a box 100 wide and 200 high, area 5000
    // and nothing on the border, this gives 856.
    val estimatedMaximalROISize = (
            thickness * 5.8784971 +
            boundingBox.height * 1.1087765 +
            boundingBox.width * 1.0467703 -
            selectionArea * 0.0021449772 -
            (selectionArea - Core.countNonZero(mask.submat(Rect(
                                1,
                                1,
                                mask.cols() - 2,
                                mask.rows() - 2
                            )))) * 0.79785836 +
            482.42358
    ).toInt()

    // The ROI must be at least as large as the NN input and as the selection bounding box.
    val maximalROISizeEstimate = maxOf(
        maxOf(estimatedMaximalROISize, baseSize),
        maxOf(boundingBox.width, boundingBox.height)
    )

    // The ROI can't be larger than the largest mask side.
    val actualMaximalROISize = minOf(maximalROISizeEstimate, maxOf(mask.cols(), mask.rows()))

    // When the ROI had to be limited, the NN input size is reduced (up to half of it) and rounded
    // up to a multiple of 4.
    val limitRatio = maximalROISizeEstimate / actualMaximalROISize.toDouble()
    var nnSize = baseSize
    if (limitRatio > 1.2) {
        // Adding 3 before dividing by 4 rounds up to a multiple of 4, and the ratio is capped at
        // 2. With base 512, estimate 1200 and a largest side of 800, the ratio is 1.5, giving (341
        // + 3) / 4 * 4 = 344.
        nnSize = ((nnSize / minOf(limitRatio, 2.0)).toInt() + 3) / 4 * 4
    }

    // The size the ROI we will output in the original image
    val maximalROISize: Size
    // The NN input size we output
    val actualNNSize: Size

    if (actualMaximalROISize > minOf(mask.cols(), mask.rows())) {
        // The ROI is larger than the smallest mask side, so that side of the ROI is limited to it
        // and the NN input size on that side is reduced proportionally.
        val side = minOf(mask.cols(), mask.rows())
        // This is integer math. Continuing the example with a side of 600: (344 * 600 / 800 + 3) /
        // 4 * 4 = 260.
        val decreasedNNSize = (nnSize * side / actualMaximalROISize + 3) / 4 * 4

        // The dimension matching the smaller of mask.cols() and mask.rows() takes side and the reduced
        // NN size; the other keeps the full values.
        if (mask.cols() < mask.rows()) {
            maximalROISize = Size(side.toDouble(), actualMaximalROISize.toDouble())
            actualNNSize = Size(decreasedNNSize.toDouble(), nnSize.toDouble())
        } else {
            maximalROISize = Size(actualMaximalROISize.toDouble(), side.toDouble())
            actualNNSize = Size(nnSize.toDouble(), decreasedNNSize.toDouble())
        }
    } else {
        // We have enough space in the mask for the entire ROI
        maximalROISize = Size(
            actualMaximalROISize.toDouble(), actualMaximalROISize.toDouble()
        )
        actualNNSize = Size(
            nnSize.toDouble(), nnSize.toDouble()
        )
    }

    // The maximal ROI size is half-sized, since we will divide it for the upper and bottom bounds
    val halfROIsize = maximalROISize / 2

    // The ROI is centered on the middle of the selection bounding box.
    val middleImagePoint = (boundingBox.tl() + boundingBox.br()) * 0.5

    // Clamp the ROI position (using the position of the middle) to keep the ROI border inside
    // the original image area.
    middleImagePoint.x = MathUtils.clampDouble(
        middleImagePoint.x,
        halfROIsize.width,
        mask.cols() - halfROIsize.width
    )
    // The ROI never exceeds the mask on either axis, so each lower bound is at most its upper
    // bound.
    middleImagePoint.y = MathUtils.clampDouble(
        middleImagePoint.y,
        halfROIsize.height,
        mask.rows() - halfROIsize.height
    )

    // The ROI upper-left position is computed using the original image ROI middle - which was
    // clamped to the image dimensions.
    val roi = Rect(
        (middleImagePoint.x - halfROIsize.width).toInt(),
        (middleImagePoint.y - halfROIsize.height).toInt(),
        (halfROIsize.width * 2).toInt(),
        (2 * halfROIsize.height).toInt()
    )

    return InpaintingROI(roi, Size(actualNNSize.width, actualNNSize.height))
}

/**
 * Each dimension is truncated to Int before an integer division, so an odd 601 halves to 300 and
 * the ROI becomes 600.
 */
operator fun Size.div(divisor: Int): Size {
    return Size(
        (width.toInt() / divisor).toDouble(),
        (height.toInt() / divisor).toDouble()
    )
}

operator fun Point.times(floatScale: Double): Point {
    return Point(x * floatScale, y * floatScale)
}

operator fun Point.plus(vec: Point): Point {
    return Point(x + vec.x, y + vec.y)
}
