package com.dravelin.quickshot.gpu

import android.opengl.GLES20
import com.dravelin.common.render.gpu.Buffer

object BufferUtils {
    /**
     * A vertex buffer holding the unit quad as a triangle strip, laid out as the PASS_THROUGH
     * struct: position (x, y) then texture coordinate (u, v), both over 0..1. Modelview matrices
     * map it onto the target rect.
     */
    @JvmStatic
    fun createQuadBuffer(): Buffer {
        val buffer = Buffer.create(GLES20.GL_STATIC_DRAW)
        buffer.setData(floatArrayOf(
            0f, 0f, 0f, 0f,
            1f, 0f, 1f, 0f,
            0f, 1f, 0f, 1f,
            1f, 1f, 1f, 1f))
        return buffer
    }
}
