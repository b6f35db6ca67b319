// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.DynamicDrawer), which is not in
// the project. The real class runs a shader over vertex buffers into the bound frame buffer. With
// no GL here, a draw changes nothing.
package com.dravelin.common.render.gpu;

import com.dravelin.common.render.DisposableObject;

import java.util.List;
import java.util.Map;

public class DynamicDrawer implements DisposableObject {
  private final Shader shader;
  private final List<GpuStruct> structs;
  private final List<Buffer> buffers;

  public DynamicDrawer(Shader shader, List<GpuStruct> structs, List<Buffer> buffers) {
    this.shader = shader;
    this.structs = structs;
    this.buffers = buffers;
  }

  /**
   * Draws {@code vertexCount} vertices in the GL mode with the uniforms (name/value pairs) and the
   * named textures; here, nothing is drawn.
   */
  public void draw(int mode, int vertexCount, List<?> uniforms, Map<String, Texture> textures) {
  }

  /** The shader and buffers belong to the caller. */
  @Override
  public void dispose() {
  }
}
