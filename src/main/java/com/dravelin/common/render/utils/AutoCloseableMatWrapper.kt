package com.dravelin.common.render.utils

import org.opencv.core.Mat

/**
 * Simple wrapper for Mat objects to improve their memory management.
 */
class AutoCloseableMatWrapper(val mat: Mat) : AutoCloseable {
  /**
   * Lets a Mat be released through Kotlin use or Java try-with-resources.
   */
  override fun close() {
    mat.release()
  }
}
