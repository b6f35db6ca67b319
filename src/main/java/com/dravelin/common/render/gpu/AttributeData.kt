/*
 * Pairs raw attribute bytes with the GpuStruct that describes their layout; create packs a float
 * array into such bytes.
 */
package com.dravelin.common.render.gpu

import java.nio.ByteBuffer
import java.nio.ByteOrder

data class AttributeData(val data: ByteBuffer, val gpuStruct: GpuStruct) {

    companion object {

        @JvmStatic
        fun create(data: FloatArray, gpuStruct: GpuStruct): AttributeData {
            // Each float takes four bytes in native order, so 6 floats give a 24-byte buffer.
            val byteBuffer = ByteBuffer.allocate(data.size * 4)
                    .order(ByteOrder.nativeOrder())
            with(byteBuffer.asFloatBuffer()) {
                put(data)
            }
            // Leaves the position at zero so readers start from the first byte.
            byteBuffer.rewind()

            return AttributeData(byteBuffer, gpuStruct)
        }
    }
}
