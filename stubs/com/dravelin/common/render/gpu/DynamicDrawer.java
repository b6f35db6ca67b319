// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.DynamicDrawer), which is not in
// the project. The real class runs a shader over vertex buffers into the bound frame buffer. With
// no GL here, a draw of a "sourceTexture" copies that texture's pixels into the bound Fbo's
// texture, scaled to its size, computing no shader effect; other draws change nothing.
package com.dravelin.common.render.gpu;

import android.renderscript.Matrix4f;
import android.util.Pair;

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
   * named textures. Here the "sourceTexture" is copied into the bound Fbo's texture; a
   * "projection" whose y axis points down puts its first row on the target's last, as in GL,
   * whose rows run bottom-up. Without a source texture or a bound Fbo, nothing is drawn.
   */
  public void draw(int mode, int vertexCount, List<?> uniforms, Map<String, Texture> textures) {
    Texture target = Fbo.boundTexture();
    Texture source = textures.get("sourceTexture");
    if (target == null || source == null) {
      return;
    }
    boolean yDown = false;
    for (Object uniform : uniforms) {
      Pair<?, ?> pair = (Pair<?, ?>) uniform;
      if ("projection".equals(pair.first)) {
        yDown = ((Matrix4f) pair.second).getArray()[5] < 0;
      }
    }
    target.draw(source, yDown);
  }

  /** The shader and buffers belong to the caller. */
  @Override
  public void dispose() {
  }
}
