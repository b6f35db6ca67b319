package com.dravelin.quickshot.render.face_detection

import android.content.Context
import com.dravelin.common.render.DisposableObject
import com.dravelin.quickshot.analytics.AnalyticsEventManager
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Range
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.core.Size
import timber.log.Timber
import kotlin.math.max

/**
 * Using firebase, detect all faces in the given image - Mat, return the corresponding face masks.
 * Face mask are mats of single channel, with skin segmentation of the face.
 */
open class FaceMaskProvider(context: Context, analyticsEventManager: AnalyticsEventManager)
    : DisposableObject
{
    private var cachedMasks: List<FaceMask>? = null

    private val LOG_TAG = FaceMaskProvider::class.java.simpleName

    // Hold a lazy face skin model instance.
    private val faceSkinNNFactory = {
        FaceSkinNNBinaryModelBuilder(context).build()
    }
    private var faceSkinNNLazy = lazy(faceSkinNNFactory)
    private val faceSkinNN get() = faceSkinNNLazy.value

    // Firebase face detector
    private val firebaseFaceDetector = FirebaseFaceDetector(analyticsEventManager)

    /**
     * Crop mask of face from the image
     * 1) preprocess input
     * 2) predict face masks and
     * 3) crop it to face bounding box.
     * return binary mask of person face. Might return empty mask (black image) for no detection
     * of person's skin.
     */
    private fun cropFaceMask(bound: Rect, mat: Mat): Mat
    {
        // Square canvas that holds the face box in its centre
        val roiSize = max(bound.width * 2, bound.height).toDouble()
        val image = Mat(Size(roiSize, roiSize), mat.type(), Scalar(0.0, 0.0, 0.0, 255.0))

        // Copy the face region into the centre of the canvas
        val roi = mat.submat(bound)
        // For example, a 100x150 box gives a 200x200 canvas with offset 100, so y spans 25..175
        // and x spans 50..150.
        val newOffset = (roiSize / 2).toInt()

        val yRange = Range(newOffset - bound.height / 2, newOffset - bound.height / 2 + bound.height)
        val xRange = Range(newOffset - bound.width / 2, newOffset - bound.width / 2 + bound.width)
        roi.copyTo(image.submat(yRange, xRange))

        // The result is sized to the face box and is returned even when prediction throws, in
        // which case it stays an empty (black) mask.
        val result = Mat(Size(xRange.size().toDouble(), yRange.size().toDouble()), CvType.CV_8UC1, Scalar(0.0))
        var mask: Mat? = null

        try {
            mask = faceSkinNN.predictMask(image)
            mask.submat(yRange, xRange).copyTo(result)
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "Failed generating faces.")
        } finally {
            image.release()
            roi.release()
            mask?.release()
        }

        return result
    }

    fun detectFaceMasks(sourceMat: Mat): List<FaceMask>
    {
        // Once masks are cached, later calls return them whatever sourceMat is passed, until
        // dispose clears the cache.
        cachedMasks?.let { return it }

        val results = ArrayList<FaceMask>()
        val faceBounds = firebaseFaceDetector.detectFaceBounds(sourceMat)

        for (faceBound in faceBounds)
        {
            val faceMat = cropFaceMask(faceBound, sourceMat)
            results.add(FaceMask(faceBound, faceMat))
        }

        // Close instance of face skin nn model, if a face made it build one.
        if (faceSkinNNLazy.isInitialized()) {
            faceSkinNN.close()
            faceSkinNNLazy = lazy(faceSkinNNFactory)
        }
        cachedMasks = results
        return results
    }

    override fun dispose() {
        // Nothing happens when no masks are cached. Clearing the cache makes the next
        // detectFaceMasks run detection again.
        cachedMasks ?: return
        cachedMasks!!.forEach { it.release() }
        cachedMasks = null
    }

    // faceBox is in sourceMat coordinates, and faceMat covers exactly that box.
    data class FaceMask(val faceBox: Rect, val faceMat: Mat) {
        fun release() {
            faceMat.release()
        }
    }
}
