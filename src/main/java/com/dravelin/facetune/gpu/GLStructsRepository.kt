/*
 * Exposes one shared GPU struct named PASS_THROUGH with two GL_FLOAT fields, position and
 * texcoord, each declared with size 2; @JvmField makes it a plain static field for Java.
 */
package com.dravelin.facetune.gpu

import android.opengl.GLES30
import com.google.common.collect.Lists
import com.dravelin.common.render.gpu.GpuStruct
import com.dravelin.common.render.gpu.GpuStructField

object GLStructsRepository {
    @JvmField
    val passThroughStruct = GpuStruct(
        "PASS_THROUGH",
        Lists.newArrayList(
            GpuStructField("position", 2, GLES30.GL_FLOAT, false),
            GpuStructField("texcoord", 2, GLES30.GL_FLOAT, false)
        )
    )
}
