/*
 * Runs an image tagging TensorFlow Lite model on the CPU. predict turns a Bitmap into a 224x224
 * normalized float input via toInputBuffer, runs the interpreter and returns its 640 output values
 * as a FloatArray. The interpreter is created once in init and is freed by close.
 */
package com.dravelin.quickshot.render.nn.imageTagger

import android.graphics.Bitmap
import com.dravelin.quickshot.render.nn.NNUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.tensorflow.lite.Interpreter

/**
 * Wrapper for the tagger `.tflite` NN model.
 */
class ImageTaggerModel(nnBinary: ByteBuffer) : AutoCloseable {
    private val interpreter: Interpreter
    init {
        val interpreterOptions = Interpreter.Options()
        interpreterOptions.setUseNNAPI(false)
        interpreter = Interpreter(nnBinary, interpreterOptions)
    }

    fun toInputBuffer(input: Bitmap): ByteBuffer {
        val openCvFrame = Mat()
        // Utils.bitmapToMat yields a 4-channel 8-bit Mat, and convertMatToBuffer keeps only its
        // first three channels.
        Utils.bitmapToMat(input, openCvFrame)
        val resized = Mat()
        Imgproc.resize(
            openCvFrame, resized,
            INPUT_SIZE,
            0.0, 0.0, Imgproc.INTER_CUBIC
        )
        openCvFrame.release()
        val inputBuffer = NNUtils.convertMatToBuffer(resized) { i ->
            (i - 127.0f) / 127.0f
        }
        resized.release()
        return inputBuffer
    }

    @Suppress("MagicNumber")
    fun predict(input: Bitmap): FloatArray {
        val inputBuffer = toInputBuffer(input)
        val outputBuffer =
            ByteBuffer.allocateDirect(640 * Float.SIZE_BYTES)
                .order(ByteOrder.nativeOrder())
        interpreter.run(inputBuffer, outputBuffer)

        // Wraps the filled output buffer as a 640x1 single-channel float Mat, then copies it into
        // a plain array, so the result does not depend on the direct buffer.
        val outputMat = Mat(640, 1, CvType.CV_32FC1, outputBuffer)
        val outputBufferMirror = FloatArray(640)
        outputMat.get(0, 0, outputBufferMirror)
        outputMat.release()
        return outputBufferMirror
    }

    override fun close() {
        interpreter.close()
    }

    companion object {
        val INPUT_SIZE = Size(224.0, 224.0)
    }
}
