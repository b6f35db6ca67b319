package com.dravelin.common.render.utils

import android.graphics.RectF
import android.renderscript.Matrix3f
import android.renderscript.Matrix4f
import com.dravelin.common.render.types.Size

/**
 * Utility class for converting `android.graphics.RectF`s to `Matrix4f` and `Matrix3f`.
 */
class MatrixUtils {
  companion object {

    /**
     * Computes a correct Matrix3f for given RectF.
     */
    @JvmStatic
    fun rectToMatrix3f(rect: RectF): Matrix3f {
      // The result is translate times scale, so scaling happens first and the unit square maps
      // onto rect. For rect (10, 20, 110, 70), corner (1, 1) becomes (100 + 10, 50 + 20) = (110,
      // 70).
      val scaleMatrix = Matrix3f()
      scaleMatrix.loadScale(rect.width(), rect.height(), 1.0f)
      val translateMatrix = Matrix3f()
      translateMatrix.loadTranslate(rect.left, rect.top)
      val returnMatrix = Matrix3f()
      returnMatrix.loadMultiply(translateMatrix, scaleMatrix)
      return returnMatrix
    }

    /**
     * Computes a Matrix4f for given RectF in renderer coordinates system
     */
    @JvmStatic
    fun rectToMatrix4f(rect: RectF): Matrix4f {
      val scaleMatrix = Matrix4f()
      // z scale 1 and z translation 0 leave depth unchanged.
      scaleMatrix.loadScale(rect.width(), rect.height(), 1.0f)
      val translateMatrix = Matrix4f()
      translateMatrix.loadTranslate(rect.left, rect.top, 0.0f)
      val returnMatrix = Matrix4f()
      returnMatrix.loadMultiply(translateMatrix, scaleMatrix)
      return returnMatrix
    }

    /**
     * Compute a Matrix3f for given RectF in texture coordinates system and texture size
     */
    @JvmStatic
    fun textureRectToMatrix3f(rect: RectF, textureSize: Size): Matrix3f {
      // Pixel edges become fractions of the texture, e.g. left 64 in a 256-wide texture gives
      // 0.25. A zero texture size gives infinite or NaN entries.
      val widthRatio = rect.left / textureSize.width()
      val heightRatio = rect.top / textureSize.height()
      val rectWidthRatio = rect.right / textureSize.width()
      val rectHeightRatio = rect.bottom / textureSize.height()
      val translatedRect =
        RectF(widthRatio, heightRatio, rectWidthRatio, rectHeightRatio)
      return rectToMatrix3f(translatedRect)
    }
  }
}
