// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.GpuStruct), which is not in the
// project: the layout of one vertex, as a named list of fields.
package com.dravelin.common.render.gpu;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.List;

public class GpuStruct {
  private final String name;
  private final List<GpuStructField> fields;

  public GpuStruct(String name, List<GpuStructField> fields) {
    this.name = name;
    this.fields = new ArrayList<>(fields);
  }

  /** Bytes of one vertex: each field's components times the size of its type. */
  public int getSizeInBytes() {
    int size = 0;
    for (GpuStructField field : fields) {
      size += field.getComponentCount() * bytesOf(field.getType());
    }
    return size;
  }

  private static int bytesOf(int glType) {
    switch (glType) {
      case GLES20.GL_BYTE:
      case GLES20.GL_UNSIGNED_BYTE:
        return 1;
      case GLES20.GL_SHORT:
      case GLES20.GL_UNSIGNED_SHORT:
        return 2;
      default:
        return 4;
    }
  }
}
