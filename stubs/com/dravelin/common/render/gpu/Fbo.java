// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Fbo), which is not in the
// project: a frame buffer drawing into one texture. With no GL here, bind/unbind have nothing to
// switch; clear fills the texture's pixels.
package com.dravelin.common.render.gpu;

import com.dravelin.common.render.DisposableObject;

public class Fbo implements DisposableObject {
  private final Texture texture;

  public Fbo(Texture texture) {
    this.texture = texture;
  }

  public void bind() {
  }

  public void unbind() {
  }

  /** Fills the texture with zeros. */
  public void clear() {
    clear(Vector4.ZEROS);
  }

  /** Fills the texture with the colour (components 0..1). */
  public void clear(Vector4 color) {
    texture.fill(color);
  }

  public Texture getTexture() {
    return texture;
  }

  public int getWidth() {
    return texture.getWidth();
  }

  public int width() {
    return getWidth();
  }

  public int getHeight() {
    return texture.getHeight();
  }

  public int height() {
    return getHeight();
  }

  /** The texture stays; it belongs to whoever made it. */
  @Override
  public void dispose() {
  }
}
