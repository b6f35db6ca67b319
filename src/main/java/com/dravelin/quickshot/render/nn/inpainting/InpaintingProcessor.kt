/*
 * Inpaints the masked area of a 4-channel 8-bit image using the neural model, which is loaded
 * lazily on first use or by preloadModel. inpaint validates the input and mask and finds a region
 * of interest from the mask. When that region is empty it returns a copy of the input. Otherwise
 * runModelOnRoi crops the region, resizes it to the network input and runs the model.
 * compositeOutput then resizes the result and hands it to InpaintingPostProcessing, along with
 * views of the region in the input, the mask and a copy of the input.
 */
package com.dravelin.quickshot.render.nn.inpainting

import android.content.Context
import com.dravelin.common.render.utils.CVPreconditions
import kotlin.math.max
import kotlin.math.min
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

class InpaintingProcessor(private val context: Context) : AutoCloseable {
    /**
     * Building the model reads assets and creates an interpreter, so this waits until inpaint or
     * preloadModel first reads model.
     */
    private val lazyNnModel: Lazy<InpaintingNNBinaryModel> = lazy {
        InpaintingNetworkModelBuilder(context).build()
    }
    private val model: InpaintingNNBinaryModel get() = lazyNnModel.value


    /**
     * @param input the image to inpaint
     * @param mask mask of the area to inpaint, of the same size as [input]
     */
    fun inpaint(input: Mat, mask: Mat): Mat {
        CVPreconditions.requireCvType(input, CvType.CV_8UC4)
        CVPreconditions.requireCvType(mask, CvType.CV_8UC1)
        CVPreconditions.requireSameSize(input, mask)

        val roi = findROI(mask, model.nnHeight)

        if (roi.roiInSourceImage.empty()) {
            // the mask is empty, this is a no-op
            return input.clone()
        }

        val nnOutput = runModelOnRoi(model, input, mask, roi)
        return compositeOutput(input, mask, nnOutput, roi)
    }

    override fun close() {
        // Checking isInitialized avoids loading the model only to close it.
        if (lazyNnModel.isInitialized()) {
            model.close()
        }
    }

    /** Loads the model ahead of the first [inpaint] call. */
    fun preloadModel() {
        // Reading the property forces the lazy load.
        model
    }

    private fun compositeOutput(input: Mat, mask: Mat, nnOutput: Mat, roi: InpaintingROI): Mat {
        val output = input.clone()

        val nnFinalSize = nnOutput.size()
        val roiSize = roi.roiInSourceImage.size()
        val finalNnSize = computeNnSize(nnFinalSize, roiSize)
        val nnFinalSizeProcessed: Mat = if (nnOutput.size() != finalNnSize) {
            val nnOutputProcessed = Mat()
            Imgproc.resize(nnOutput, nnOutputProcessed, finalNnSize)
            nnOutput.release()
            nnOutputProcessed
        } else {
            nnOutput
        }

        // submat returns views that share memory with their parent Mats, so anything written into
        // the output view appears in the returned clone.
        InpaintingPostProcessing.postProcess(
            input.submat(roi.roiInSourceImage),
            mask.submat(roi.roiInSourceImage),
            nnFinalSizeProcessed,
            output.submat(roi.roiInSourceImage),
        )
        nnFinalSizeProcessed.release()

        return output
    }

    private fun runModelOnRoi(
        model: InpaintingNNBinaryModel, image: Mat, mask: Mat, roi: InpaintingROI
    ): Mat {
        val rgbImage = Mat()
        // Drops the alpha channel so the model receives three channels.
        Imgproc.cvtColor(image, rgbImage, Imgproc.COLOR_BGRA2BGR)

        val rgbFloatImage = Mat()
        // Scales 0..255 to 0.0..1.0 floats; the mask gets the same scaling below.
        rgbImage.convertTo(rgbFloatImage, CvType.CV_32F, 1 / 255.0)

        val maskFloatImage = Mat()
        mask.convertTo(maskFloatImage, CvType.CV_32F, 1 / 255.0)

        val inputSize = Size(model.nnWidth.toDouble(), model.nnHeight.toDouble())

        // prepare image
        val croppedImage = rgbFloatImage.submat(roi.roiInSourceImage)
        // The crop still references the pixel data, so releasing the full image here only drops
        // this header's reference.
        rgbFloatImage.release()
        val resizedImage = Mat()
        Imgproc.resize(croppedImage, resizedImage, inputSize, 0.0, 0.0, Imgproc.INTER_AREA)
        croppedImage.release()

        // prepare mask
        val croppedMask = maskFloatImage.submat(roi.roiInSourceImage)
        maskFloatImage.release()

        val resizedMask = Mat()

        // Nearest-neighbour sampling keeps resized mask values among those already in the mask,
        // while the image uses area averaging.
        Imgproc.resize(croppedMask, resizedMask, inputSize, 0.0, 0.0, Imgproc.INTER_NEAREST)
        croppedMask.release()

        val output = model.inpaint(resizedImage, resizedMask)
        // The model's 8-bit output must have three channels; the conversion below adds a fourth so
        // it matches the 4-channel input when compositing.
        CVPreconditions.requireCvType(output, CvType.CV_8UC3)
        resizedImage.release()
        resizedMask.release()

        val convertedOutput = Mat()
        Imgproc.cvtColor(output, convertedOutput, Imgproc.COLOR_BGR2BGRA)
        output.release()
        return convertedOutput
    }

    /**
     * Fits the longer side of size to 512 keeping its aspect ratio, shrinks the result if it
     * exceeds boundingSize on either axis, then rounds each side to a multiple of 8. Example: size
     * 256x192 gives 512x384; with boundingSize 300x200 the ratio is max(1.71, 1.92) = 1.92, giving
     * about 266.7x200, which rounds to 272x200.
     */
    private fun computeNnSize(size: Size, boundingSize: Size): Size {
        val normalizationCoeff = max(size.width, size.height)
        val normalizationSize = 512.0
        val nnSize = Size(
            min(size.width, size.height) * normalizationSize / normalizationCoeff,
            normalizationSize
        )
        val outputSize = if (size.width > size.height) {
            Size(normalizationSize, min(size.width, size.height) * normalizationSize / normalizationCoeff)
        } else {
            nnSize
        }
        val ratio = max(outputSize.width / boundingSize.width, outputSize.height / boundingSize.height)
        // A ratio of 1 or less means the size already fits, and it is never enlarged to fill the
        // region.
        if (ratio > 1f) {
            outputSize.width /= ratio
            outputSize.height /= ratio
        }

        // Adding 7 before truncating the quotient rounds whole-number sides up, so 200 stays 200
        // and 201 becomes 208.
        outputSize.width = ((outputSize.width + 7) / 8).toInt() * 8.0
        outputSize.height = ((outputSize.height + 7) / 8).toInt() * 8.0
        return outputSize
    }
}
