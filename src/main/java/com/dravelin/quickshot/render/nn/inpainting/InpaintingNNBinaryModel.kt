/*
 * Runs a two-input inpainting TensorFlow Lite model that takes a float image and a float mask and
 * returns an 8-bit image. The constructor first tries an interpreter with a GPU delegate and falls
 * back to the CPU on any exception. It then records the tensor indices of the inputs named image
 * and mask, plus the network's input width and height from the first input's shape. inpaint checks
 * both Mats against their tensors, copies them into fresh direct buffers, runs the model and
 * retries once on the CPU if the run throws. The interpreter and the delegate are owned here and
 * freed by close.
 */
package com.dravelin.quickshot.render.nn.inpainting

import com.dravelin.common.debugMenu.isDebugOrDebugMenu
import com.dravelin.quickshot.render.nn.NNUtils
import com.dravelin.quickshot.utils.assertEquals
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.Tensor
import org.tensorflow.lite.gpu.GpuDelegate
import timber.log.Timber

/**
 * Wrapper for the `.tflite` NN model. Runs on a GPU delegate when possible and falls back to
 * the CPU implementation otherwise.
 */
class InpaintingNNBinaryModel(private val interpreterBinary: ByteBuffer): AutoCloseable {
    /**
     * Kept so it can be closed together with the interpreter that uses it.
     */
    private var gpuDelegate: GpuDelegate? = null
    private var interpreter: Interpreter
    private val imageInputIndex: Int
    private val maskInputIndex: Int
    val nnWidth: Int
    val nnHeight: Int

    private fun createTensorBuffer(tensor: Tensor): ByteBuffer {
        // Sized from the tensor itself, so the buffer length matches what the interpreter expects
        // for that input or output.
        val byteBuffer = ByteBuffer.allocateDirect(tensor.numBytes())
        byteBuffer.order(ByteOrder.nativeOrder())
        return byteBuffer
    }

    @Suppress("TooGenericExceptionCaught")
    private fun createInterpreter(useGPU: Boolean): Interpreter {
        // Frees any previous interpreter and delegate before building a new one, so the CPU retry
        // in inpaint releases the GPU-backed ones before replacing them.
        interpreter?.close()
        gpuDelegate?.close()

        val interpreterOptions = Interpreter.Options()
        interpreterOptions.setUseNNAPI(false)
        if (useGPU) {
            val delegateOptions = GpuDelegate.Options()
            // Lets the GPU compute at reduced floating-point precision.
            delegateOptions.setPrecisionLossAllowed(true)
            gpuDelegate = GpuDelegate(delegateOptions)
            interpreterOptions.addDelegate(gpuDelegate)
        }
        return Interpreter(interpreterBinary, interpreterOptions)
    }

    init {
        interpreter = try {
            createInterpreter(true)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Failed to init interpreter with gpu delegate, retrying with CPU implementation")
            createInterpreter(false)
        }

        // Looking inputs up by name keeps the code independent of the order in which the model
        // declares them.
        imageInputIndex = interpreter.getInputIndex("image")
        maskInputIndex = interpreter.getInputIndex("mask")
        // input tensor shape is [batch, height, width, channels]
        nnWidth = interpreter.getInputTensor(0).shape()[2]
        nnHeight = interpreter.getInputTensor(0).shape()[1]
    }

    override fun close() {
        interpreter.close()
        // The delegate is closed after the interpreter that uses it.
        gpuDelegate?.close()
    }

    @Suppress("TooGenericExceptionCaught")
    fun inpaint(image: Mat, mask: Mat): Mat {
        if (isDebugOrDebugMenu("release")) {
            Timber.tag(TAG).d("inpainting nn description: " + NNUtils.describeInterpreter(interpreter))
        }

        assertEquals(interpreter.getInputTensorCount(), 2) // we have 2 inputs
        // check and put image
        val imageTenzor = interpreter.getInputTensor(imageInputIndex)
        // Rejects an image whose type, size or channel count differs from the tensor before any
        // buffer is filled.
        NNUtils.checkMatMatchesTensor(image, imageTenzor)
        val imageBuffer = createTensorBuffer(imageTenzor)

        // check and put mask
        val maskTensor = interpreter.getInputTensor(maskInputIndex)
        NNUtils.checkMatMatchesTensor(mask, maskTensor)
        val maskBuffer = createTensorBuffer(maskTensor)

        assertEquals(interpreter.getOutputTensorCount(), 1)
        val output = interpreter.getOutputTensor(0)
        val outputBuffer = createTensorBuffer(output)

        NNUtils.copyMatToBuffer(image, imageBuffer)
        NNUtils.copyMatToBuffer(mask, maskBuffer)

        val inputs = HashMap<Int, Buffer>()
        inputs[imageInputIndex] = imageBuffer
        inputs[maskInputIndex] = maskBuffer
        // runForMultipleInputsOutputs takes inputs by position, so sorting by tensor index puts
        // each buffer in its slot; if the model declares the mask first, the mask lands at 0 and
        // the image at 1.
        val inputArray = inputs.toSortedMap().values.toTypedArray()
        val outputs = HashMap<Int, Any>()
        outputs[0] = outputBuffer
        try {
            interpreter.runForMultipleInputsOutputs(inputArray, outputs)
        } catch (e: Exception) {
            Timber.tag(TAG)
                .e(e,
                    "Failed to run model with gpu delegate, retrying with CPU implementation, " +
                            "NNWidth = $nnWidth nnHeight = $nnHeight imageInputIndex = $imageInputIndex " +
                            "maskInputIndex = $maskInputIndex"
                )
            // Builds a CPU-only interpreter, which also closes the current one and its delegate,
            // then reruns with the same filled buffers; a second failure propagates to the caller.
            interpreter = createInterpreter(false)
            interpreter.runForMultipleInputsOutputs(inputArray, outputs)
        }

        val outputMat =
            Mat(output.shape()[1], output.shape()[2], NNUtils.getCvType(output), outputBuffer)
        val outMatChecked = Mat()
        // Scales by 255 with saturation, so outputs in 0.0..1.0 become 0..255 and values outside
        // that range clamp.
        outputMat.convertTo(outMatChecked, CvType.CV_8U, 255.0)
        outputMat.release()
        return outMatChecked
    }

    companion object {
        private const val TAG = "InpaintingNNModel"
    }
}
