package com.dravelin.quickshot.render.filters

import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Size

/**
 * Represents a cube of different RGB colors for use in LUT-based filters in a shader.
 *
 * @property compactMat a mat containing the colors of a 3D LUT, but interleaved.
 */
data class Lut3D(val compactMat: Mat, val rSize: Int, val gSize: Int, val bSize: Int) {
    init {
        // OpenCV Size is width by height, so the mat needs rSize columns and gSize * bSize rows.
        // For example, a 2x2x2 cube needs 2 columns and 4 rows.
        validateSize(compactMat, Size(rSize.toDouble(), (gSize * bSize).toDouble()))
    }

    /**
     * Throws an exception unless the mat's size matches the input.
     * @param size [rSize], [gSize] x [bSize]
     */
    fun validateSize(mat: Mat, size: Size) {
        // Throws IllegalArgumentException, so no Lut3D with mismatched sizes is ever built.
        require(mat.size() == size) {
            "mat size is ${mat.size()}, but should be $size."
        }
    }

    companion object {
        /** The identity Lut3D. */
        val identity: Lut3D by lazy {
            // Built on first access and then shared. The mat has 4 rows and 2 columns, matching
            // Size(2, 2 * 2).
            Mat(2 * 2, 2, CvType.CV_8UC4).apply {
                // Each put writes one 4-byte entry at (row, col).
                put(0, 0, byteArrayOf(0, 0, 0, 255.toByte()))
                put(1, 0, byteArrayOf(0, 255.toByte(), 0, 255.toByte()))
                put(2, 0, byteArrayOf(0, 0, 255.toByte(), 255.toByte()))
                put(3, 0, byteArrayOf(0, 255.toByte(), 255.toByte(), 255.toByte()))

                put(0, 1, byteArrayOf(255.toByte(), 0, 0, 255.toByte()))
                put(1, 1, byteArrayOf(255.toByte(), 255.toByte(), 0, 255.toByte()))
                put(2, 1, byteArrayOf(255.toByte(), 0, 255.toByte(), 255.toByte()))
                put(3, 1, byteArrayOf(255.toByte(), 255.toByte(), 255.toByte(), 255.toByte()))
            }.let { mat ->
                Lut3D(mat, 2, 2, 2)
            }
        }
    }
}
