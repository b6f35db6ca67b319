// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.TexturedRect), which is not in
// the project. The real class draws a texture over the bound frame buffer, through a shader or
// straight. With no GL here, a draw copies the main texture's pixels into the bound Fbo's texture,
// scaled to its size, computing no shader effect.
package com.dravelin.common.render.gpu;

import com.dravelin.common.render.DisposableObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TexturedRect implements DisposableObject {
  private final Shader shader;
  private Map<String, Texture> textures;
  private String mainTextureName;

  /** Draws the texture as it is. */
  public TexturedRect(Texture texture) {
    this(Collections.singletonMap("sourceTexture", texture), "sourceTexture", null);
  }

  /** Draws through the shader, with the named textures; mainTextureName sets the drawn size. */
  public TexturedRect(Map<String, Texture> textures, String mainTextureName, Shader shader) {
    this.shader = shader;
    setTextures(textures, mainTextureName);
  }

  public void setTextures(Map<String, Texture> textures, String mainTextureName) {
    this.textures = new HashMap<>(textures);
    this.mainTextureName = mainTextureName;
  }

  /** Copies the main texture into the bound Fbo's texture; with none bound, draws nothing. */
  public void draw() {
    Texture target = Fbo.boundTexture();
    if (target != null) {
      target.draw(textures.get(mainTextureName), false);
    }
  }

  /** The textures and the shader belong to the caller. */
  @Override
  public void dispose() {
  }
}
