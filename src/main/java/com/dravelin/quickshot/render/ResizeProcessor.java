/*
 * Draws a texture onto the bound frame buffer, choosing how to resample from the way the texture
 * is set up. A texture with mipmaps and a mipmap min filter is drawn directly and relies on its
 * own filtering. Any other texture goes through a bicubic resize shader that is given the texel
 * size. draw may be called repeatedly, and dispose frees the rect and, when one was made, the
 * shader.
 */
package com.dravelin.quickshot.render;

import android.opengl.GLES30;
import android.renderscript.Matrix3f;

import androidx.annotation.Nullable;

import com.google.common.collect.Maps;
import com.dravelin.common.render.DisposableResource;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.gpu.TexturedRect;

import java.util.HashMap;

/**
 * Re-samples the given {@link Texture} onto an output frame buffer. Resample quality is according
 * to the {@link Texture}
 */
public class ResizeProcessor implements DisposableResource {
  public final TexturedRect texturedRect;
  /**
   * Null only in the mipmap branch, where no shader of its own is created; dispose checks for
   * this.
   */
  @Nullable
  public final Shader shader;

  public ResizeProcessor(Texture texture) {
    int textureMipLevel = texture.getMaxMipmapLevel();
    // Both conditions are needed: mip levels above zero, and a min filter that actually samples
    // them.
    if (textureMipLevel > 0 &&
        (texture.getMinFilter() == GLES30.GL_LINEAR_MIPMAP_LINEAR || texture.getMinFilter() == GLES30.GL_LINEAR_MIPMAP_NEAREST)) {
      shader = null;
      texturedRect = new TexturedRect(texture);
    } else {
      String vertexSource = ShaderLoader.readShaderSource("LTPassthroughShader.vsh");
      String fragmentSource = ShaderLoader.readShaderSource("LTBicubicResize.fsh");
      shader = new Shader(vertexSource, fragmentSource);

      // A new Matrix3f is the identity, so texture coordinates pass through unchanged. texelStep
      // is one texel in normalized units, for example (1/1024, 1/512) for a 1024x512 texture.
      Matrix3f textureTransform = new Matrix3f();
      shader.setMatrix3Uniform("textureTransform", textureTransform.getArray());
      shader.setVec2Uniform("texelStep", 1.0f / texture.getWidth(), 1.0f / texture.getHeight());

      HashMap<String, Texture> textures = Maps.newHashMap();
      textures.put("sourceTexture", texture);
      texturedRect = new TexturedRect(textures, "sourceTexture", shader);
    }
  }

  public void draw() {
    texturedRect.draw();
  }

  @Override
  public void dispose() {
    texturedRect.dispose();
    if (shader != null) {
      shader.dispose();
    }
  }
}
