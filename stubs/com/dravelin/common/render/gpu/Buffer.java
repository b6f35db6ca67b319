// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Buffer), which is not in the
// project: a vertex buffer. It keeps a copy of the floats it is given.
package com.dravelin.common.render.gpu;

import com.dravelin.common.render.DisposableObject;

public class Buffer implements DisposableObject {
  private final int usage;
  private float[] data = new float[0];

  private Buffer(int usage) {
    this.usage = usage;
  }

  /** A new empty buffer; usage is GL_STATIC_DRAW or GL_DYNAMIC_DRAW. */
  public static Buffer create(int usage) {
    return new Buffer(usage);
  }

  public void setData(float[] data) {
    this.data = data.clone();
  }

  @Override
  public void dispose() {
    data = new float[0];
  }
}
