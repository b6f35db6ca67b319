package com.dravelin.quickshot.render.util

import com.dravelin.common.render.gpu.Fbo
import com.dravelin.common.render.gpu.Texture
import com.dravelin.quickshot.render.ResizeProcessor
import kotlin.jvm.JvmStatic

object TextureUtils {
  /**
   * Draws the texture through a ResizeProcessor into a new texture of the scaled size. The
   * processor and framebuffer are closed by use, while the returned texture belongs to the caller,
   * who must dispose it.
   */
  @JvmStatic
  fun resizeTexture(textureToResize: Texture, scale: Float): Texture {
    val newSize = textureToResize.size.toSizeF()
        .scaled(scale).toSize()
    val texture = Texture(newSize, textureToResize.type, true)
    ResizeProcessor(textureToResize).use { processor ->
      Fbo(texture).use { fbo ->
        fbo.bind()
        processor.draw()
        fbo.unbind()
      }
    }
    return texture
  }
}
