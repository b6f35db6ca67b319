/*
 * Reads an asset fully into memory and decodes it with OpenCV into a Mat, going through the asset
 * manager rather than the file system.
 */
package com.dravelin.common.render.utils

import android.content.Context
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgcodecs.Imgcodecs
import java.io.ByteArrayOutputStream
import java.io.IOException

class AssetUtils {
  companion object {

    /**
     * An OS agnostic way for decoding an image to a Mat (OpenCV)
     */
    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class)
    fun decodeImage(context: Context, path: String, flags: Int = Imgcodecs.IMREAD_UNCHANGED): Mat {
      return context.assets.open(path).use {
        ByteArrayOutputStream(it.available()).use { outputStream ->
          val data = ByteArray(4096)
          var n = it.read(data)
          while (n != -1) {
            outputStream.write(data, 0, n)
            n = it.read(data)
          }

          // imdecode takes encoded bytes as a Mat, so they are copied into a one-row CV_8U Mat,
          // released after decoding; the caller owns the result.
          val mat = Mat(1, outputStream.size(), CvType.CV_8U)
          mat.put(0, 0, outputStream.toByteArray())

          val decodedMat = Imgcodecs.imdecode(mat, flags)
          mat.release()

          decodedMat
        }
      }
    }
  }
}
