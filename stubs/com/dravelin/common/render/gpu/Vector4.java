// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Vector4), which is not in the
// project: a vec4 shader uniform value, also used as a colour (components 0..1).
package com.dravelin.common.render.gpu;

public final class Vector4 {
  public static final Vector4 ONES = new Vector4(1f, 1f, 1f, 1f);
  public static final Vector4 ZEROS = new Vector4(0f, 0f, 0f, 0f);

  public final float x;
  public final float y;
  public final float z;
  public final float w;

  public Vector4(float x, float y, float z, float w) {
    this.x = x;
    this.y = y;
    this.z = z;
    this.w = w;
  }
}
