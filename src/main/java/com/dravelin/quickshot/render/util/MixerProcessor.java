package com.dravelin.quickshot.render.util;

import com.dravelin.common.render.DisposableResource;
import com.dravelin.common.render.gpu.Shader;
import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.gpu.TexturedRect;
import com.dravelin.quickshot.render.ShaderLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws {@code base} and {@code overlay} mixed through {@code mask} (0 keeps the base, 1 takes the
 * overlay) into the bound FBO. The textures stay owned by the caller.
 */
public class MixerProcessor implements DisposableResource {
  public final Shader shader;
  public final TexturedRect texturedRect;

  public MixerProcessor(Texture base, Texture overlay, Texture mask) {
    shader = new Shader(ShaderLoader.readShaderSource("LTPassthroughShader.vsh"),
        ShaderLoader.readShaderSource("LTMixerProcessor.fsh"));
    Map<String, Texture> textures = new HashMap<>();
    textures.put("baseTexture", base);
    textures.put("overlayTexture", overlay);
    textures.put("maskTexture", mask);
    texturedRect = new TexturedRect(textures, "baseTexture", shader);
  }

  public void draw() {
    texturedRect.draw();
  }

  @Override
  public void dispose() {
    texturedRect.dispose();
    shader.dispose();
  }
}
