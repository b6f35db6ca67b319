package com.dravelin.common.render.utils

import org.opencv.core.CvType
import org.opencv.core.Mat

object CVPreconditions {

  /**
   * Names exist only for these depths; any other value throws UnsupportedOperationException, even
   * while building an error message.
   */
  private fun depthName(depth: Int) = when (depth) {
    CvType.CV_8U -> "CV_8U"
    CvType.CV_8S -> "CV_8S"
    CvType.CV_16U -> "CV_16U"
    CvType.CV_16S -> "CV_16S"
    CvType.CV_16F -> "CV_16F"
    CvType.CV_32S -> "CV_32S"
    CvType.CV_32F -> "CV_32F"
    CvType.CV_64F -> "CV_64F"
    else -> throw UnsupportedOperationException("Unsupported CvDepth value: $depth")
  }

  private fun matDepthName(mat: Mat): String {
    return depthName(mat.depth())
  }

  /**
   * Require the type of the [mat] to be the given [depth] type or any of the
   * given data [types].
   */
  fun requireCvType(mat: Mat, depth: Int, vararg types: Int) {
    // [depth] is compared with mat.type(), so it acts as a full type: CV_8U matches only
    // single-channel CV_8UC1 mats.
    val types = (types.toList() + depth)
    if (!types.contains(mat.type())) {
      throw IllegalArgumentException(
        "mat type is ${matTypeName(mat)}, but should be ${if (types.size > 1) "one of: " else ""}${
          types.joinToString(
            transform = { type -> CvType.typeToString(type) })
        }"
      )
    }
  }

  /**
   * Require the data [mat] to be of the given [depth].
   */
  fun requireDepth(mat: Mat, depth: Int) {
    if (mat.depth() != depth) {
      throw IllegalArgumentException(
        "mat depth expected to be ${depthName(depth)}, but was ${matDepthName(mat)}."
      )
    }
  }

  /**
   * Require the given [first] and [second] mats will be with the same size.
   */
  fun requireSameSize(first: Mat, second: Mat) {
    // Only width and height are compared; type and channel count are not checked.
    if (first.size() != second.size()) {
      throw IllegalArgumentException(
        "first mat size is ${first.size()}, but the second size is ${second.size()}."
      )
    }
  }

  private fun matTypeName(mat: Mat): String = CvType.typeToString(mat.type())
}
