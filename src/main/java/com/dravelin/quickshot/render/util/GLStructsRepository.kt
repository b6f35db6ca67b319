/*
 * Defines shared vertex layouts for GPU drawing. PASS_THROUGH_STRUCT describes each vertex as two
 * floats of position followed by two floats of texture coordinate, and is built once when the
 * object is first accessed.
 */
package com.dravelin.quickshot.render.util

import android.opengl.GLES30
import com.google.common.collect.Lists
import com.dravelin.common.render.gpu.GpuStruct
import com.dravelin.common.render.gpu.GpuStructField
import kotlin.jvm.JvmField

object GLStructsRepository {
  @JvmField
  val PASS_THROUGH_STRUCT: GpuStruct

  init {
    val passThroughFields = Lists.newArrayList(
        GpuStructField("position", 2, GLES30.GL_FLOAT, false),
        GpuStructField("texcoord", 2, GLES30.GL_FLOAT, false)
    )
    PASS_THROUGH_STRUCT = GpuStruct("PASS_THROUGH", passThroughFields)
  }
}
