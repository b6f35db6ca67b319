// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Vector2), which is not in the
// project: a vec2 shader uniform value.
package com.dravelin.common.render.gpu;

public final class Vector2 {
  public final float x;
  public final float y;

  public Vector2(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
