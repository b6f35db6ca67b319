/*
 * Helpers that move image data between OpenCV Mats and TensorFlow Lite tensors. Buffers from
 * allocateFloatBuffer are direct and in native byte order, the form the interpreter reads.
 * convertMatToBuffer fills one with normalized floats from an 8-bit Mat, and copyMatToBuffer
 * copies an already-float Mat into a tensor-sized buffer. checkMatMatchesTensor and getCvType read
 * a tensor's [batch, height, width, channels] shape so callers can verify a Mat before copying it.
 * describeInterpreter builds a text dump of a model's inputs and outputs.
 */
package com.dravelin.quickshot.render.nn

import com.google.common.base.Preconditions
import com.dravelin.common.render.utils.CVPreconditions
import com.dravelin.quickshot.utils.assertEquals
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.tensorflow.lite.DataType
import org.tensorflow.lite.Interpreter
import org.tensorflow.lite.Tensor

object NNUtils {
    @JvmStatic
    fun allocateFloatBuffer(pixelCount: Int, channels: Int): ByteBuffer {
        // Four bytes per float, so 224*224 pixels with 3 channels gives 602112 bytes; the Int
        // product is not checked for overflow.
        val direct = ByteBuffer.allocateDirect(pixelCount * channels * 4)
        direct.order(ByteOrder.nativeOrder())
        return direct
    }

    /**
     * @return the opencv type as defined in [CvType]
     */
    fun getCvType(tensor: Tensor): Int {
        // The channel count comes from the last axis, so the tensor must have at least four
        // dimensions; only FLOAT32 maps to a type and anything else throws.
        val channels = tensor.shape()[3]
        return when (tensor.dataType()) {
            DataType.FLOAT32 -> CvType.CV_32FC(channels)
            else -> throw IllegalArgumentException("Not implemented for type ${tensor.dataType()}")
        }
    }

    fun describeInterpreter(interpreter: Interpreter): String {
        return "Model has ${interpreter.getInputTensorCount()} inputs and ${interpreter.getOutputTensorCount()} outputs" +
                (0 until interpreter.getInputTensorCount()).fold("") { acc, index ->
                    acc + "\nInput $index: \n" + describeTensor(interpreter.getInputTensor(index))
                } +
                (0 until interpreter.getOutputTensorCount()).fold("") { acc, index ->
                    acc + "\nOutput $index: \n" + describeTensor(interpreter.getOutputTensor(index))
                }
    }

    private fun describeTensor(tensor: Tensor): String {
        val name = tensor.name()
        val dim = tensor.shape()
        val dataType = tensor.dataType()
        val size = tensor.numBytes()
        return """name = ${name}
                   |dimentions = ${dim.joinToString()}
                   |data type = ${dataType}
                   |size in bytes =  ${size}
                   """.trimMargin()
    }

    /**
     * Writes the given mat to the supplied direct byte buffer. Images of depth CV_32F only.
     */
    fun copyMatToBuffer(input: Mat, buffer: ByteBuffer) {
        CVPreconditions.requireDepth(input, CvType.CV_32F)
        // The float view starts at the buffer's current position and its capacity sets how many
        // values are copied, so the buffer should be tensor-sized and positioned at zero.
        val floatBuf = buffer.asFloatBuffer()
        val array = FloatArray(floatBuf.capacity())
        input[0, 0, array]
        floatBuf.put(array)
        floatBuf.rewind()
    }

    /**
     * input mat should be a CV_8U mat with at least 3 channels
     */
    @JvmStatic
    fun matToByteBuffer(input: Mat, divisor: Float): ByteBuffer {
        // For example, a divisor of 255 maps byte values 0..255 onto 0.0..1.0.
        return convertMatToBuffer(input) { i ->
            i / divisor
        }
    }

    fun convertMatToBuffer(input: Mat, normalizer: (Int) -> Float): ByteBuffer {
        Preconditions.checkArgument(input.channels() >= 3)
        Preconditions.checkArgument(CvType.depth(input.type()) == 0)
        val byteBuffer =
            allocateFloatBuffer(input.total().toInt(), 3)
        byteBuffer.rewind()

        val array = ByteArray((input.total() * input.channels()).toInt())
        input[0, 0, array]
        var i = 0
        while (i < array.size) {
            // toUByte turns the signed byte back into 0..255, so byte -1 becomes 255 before
            // normalizing; stepping by input.channels() skips any channels past the third.
            byteBuffer.putFloat(normalizer(array[i].toUByte().toInt()))
            byteBuffer.putFloat(normalizer(array[i + 1].toUByte().toInt()))
            byteBuffer.putFloat(normalizer(array[i + 2].toUByte().toInt()))
            i += input.channels()
        }
        return byteBuffer
    }

    fun checkMatMatchesTensor(mat: Mat, tensor: Tensor) {
        val tenSize = tensor.shape()
        val type = getCvType(tensor)

        CVPreconditions.requireCvType(mat, type)
        // tensor shape is [batch, height, width, channels]
        assertEquals(1, tenSize[0])
        assertEquals(mat.rows(), tenSize[1])
        assertEquals(mat.cols(), tenSize[2])
        assertEquals(mat.channels(), tenSize[3])
    }
}
