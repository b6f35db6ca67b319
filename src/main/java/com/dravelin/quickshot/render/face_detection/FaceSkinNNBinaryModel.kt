package com.dravelin.quickshot.render.face_detection

import com.dravelin.quickshot.render.nn.NNUtils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.tensorflow.lite.Interpreter
import java.nio.ByteBuffer

/**
 * Open TensorFlow Lite interpreter. Done by creating the interpreter to be used in TensorFlow Lite.
 */
class FaceSkinNNBinaryModel(interpreterBinary: ByteBuffer) : AutoCloseable
{
    private val interpreter : Interpreter
    // The buffer is kept for the interpreter's lifetime, since TensorFlow Lite reads the model
    // from it and it must stay unmodified.
    private val modelBuffer : ByteBuffer = interpreterBinary

    init
    {
        val options = Interpreter.Options()
        options.setUseNNAPI(false)
        interpreter =
                Interpreter(modelBuffer, options)
    }

    /**
     * Preprocess input Mat image to support TFLite Interpreter.
     * return Resized input mat and the original image original size.
     */
    private fun resizeToModelInput(mat : Mat) : Pair<Size, Mat>
    {
        val originalSize = mat.size()
        // This size must match the 256 * 256 output buffer allocated in predictMask.
        val modelInputSize = Size(256.0, 256.0)
        val modelInput = Mat(modelInputSize, mat.type())
        Imgproc.resize(mat, modelInput, modelInputSize)
        return Pair(originalSize, modelInput)
    }

    /**
     * Segment given input mat.
     * 1) Perform preprocessing of input mat - example resize to model input shape
     * 2) Predict mask of input mat
     * 3) Postprocessing - resize to original input image
     * return binary mask post nn output.
     */
    fun predictMask(input: Mat): Mat {
        val (originalInputSize, modelInputMat) = resizeToModelInput(input)
        val inBuffer = NNUtils.matToByteBuffer(modelInputMat, 1.0f)
        // The output buffer holds one value per pixel of the 256x256 model input.
        val outBuffer: ByteBuffer = NNUtils.allocateFloatBuffer(
                256 * 256,
                1)

        interpreter.run(inBuffer, outBuffer)
        val nnOutputMat = Mat(modelInputMat.rows(), modelInputMat.cols(), CvType.CV_32FC(1), outBuffer)
        var result = Mat()
        // The output is scaled by 255, so a model value of 1.0 becomes 255.
        nnOutputMat.convertTo(nnOutputMat, CvType.CV_8UC1, 255.0)

        // The mask is brought back to the input's original size so callers can crop it with input
        // coordinates.
        Imgproc.resize(nnOutputMat, result, originalInputSize)
        nnOutputMat.release()
        modelInputMat.release()

        return result
    }

    // After close, predictMask runs against a closed interpreter.
    override fun close() {
        interpreter.close()
    }
}
