// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.EmptyTextureFactory), which is
// not in the project: makes the 1x1 placeholder texture callers use where there is no content yet.
package com.dravelin.common.render.gpu;

public class EmptyTextureFactory {
  private final Texture.Type type;

  public EmptyTextureFactory(Texture.Type type) {
    this.type = type;
  }

  /** A new 1x1 texture holding zero. */
  public Texture create() {
    return new Texture(1, 1, type, true);
  }
}
