// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Vector3), which is not in the
// project: a vec3 shader uniform value.
package com.dravelin.common.render.gpu;

public final class Vector3 {
  public static final Vector3 ONES = new Vector3(1f, 1f, 1f);

  public final float x;
  public final float y;
  public final float z;

  public Vector3(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public Vector3(int x, int y, int z) {
    this((float) x, (float) y, (float) z);
  }
}
