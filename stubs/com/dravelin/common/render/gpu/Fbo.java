// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Fbo), which is not in the
// project: a frame buffer drawing into one texture. bind makes it the target of this thread's draws
// (its whole texture the viewport) until unbind, which gives the target back to the Fbo bound
// before it (none: the screen, which the stand-in doesn't draw); clear fills the texture's pixels.
package com.dravelin.common.render.gpu;

import com.dravelin.common.render.DisposableObject;

public class Fbo implements DisposableObject {
  private static final ThreadLocal<Fbo> BOUND = new ThreadLocal<>();

  private final Texture texture;
  private Fbo previous;

  public Fbo(Texture texture) {
    this.texture = texture;
  }

  public void bind() {
    previous = BOUND.get();
    BOUND.set(this);
  }

  public void unbind() {
    BOUND.set(previous);
    previous = null;
  }

  /** The texture this thread's draws go to, or null when no Fbo is bound. */
  static Texture boundTexture() {
    Fbo bound = BOUND.get();
    return bound == null ? null : bound.texture;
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
