// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Shader), which is not in the
// project. The real class compiles a GL program. This one keeps the two sources, reads the uniform
// names they declare, and keeps the uniform values it is given; nothing runs them.
package com.dravelin.common.render.gpu;

import com.dravelin.common.render.DisposableObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Shader implements DisposableObject {
  /** "uniform [precision] type name[size];" */
  private static final Pattern UNIFORM =
      Pattern.compile("\\buniform\\s+(?:\\w+\\s+)+(\\w+)\\s*(?:\\[[^\\]]*\\])?\\s*;");

  private final Set<String> uniformNames = new LinkedHashSet<>();
  private final Map<String, Object> uniforms = new HashMap<>();

  public Shader(String vertexSource, String fragmentSource) {
    readUniformNames(vertexSource);
    readUniformNames(fragmentSource);
  }

  private void readUniformNames(String source) {
    if (source == null) {
      return;
    }
    Matcher matcher = UNIFORM.matcher(source);
    while (matcher.find()) {
      uniformNames.add(matcher.group(1));
    }
  }

  /** Names of the uniforms the two sources declare. */
  public Set<String> getUniformNames() {
    return uniformNames;
  }

  public void setUniform(String name, float value) {
    uniforms.put(name, value);
  }

  public void setMatrix3Uniform(String name, float[] matrix) {
    uniforms.put(name, matrix.clone());
  }

  public void setVec2Uniform(String name, float x, float y) {
    uniforms.put(name, new Vector2(x, y));
  }

  @Override
  public void dispose() {
    uniforms.clear();
  }
}
