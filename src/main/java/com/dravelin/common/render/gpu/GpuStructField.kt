/*
 * Describes one attribute field: its name, component count, GL data type and normalization flag.
 */
package com.dravelin.common.render.gpu

data class GpuStructField(
        val name: String,
        val componentCount: Int, // between 1 and 4
        val type: Int, // GLES20.GL_FLOAT, GLES20.GL_UNSIGNED_BYTE ...
        val normalized: Boolean
) {
    companion object
}
