package com.dravelin.quickshot.render;

import com.google.common.base.Preconditions;
import com.dravelin.quickshot.utils.GLESUtilsV2;

public class ShaderLoader {
  /**
   * Will return the shader source code as extracted from the GLSL file
   *
   * @param path relative path of the shader file
   * @return the shader source code
   */
  public static String readShaderSource(String path)
  {
    // A null path throws NullPointerException.
    Preconditions.checkNotNull(path);
    return GLESUtilsV2.glLog(path);
  }
}
