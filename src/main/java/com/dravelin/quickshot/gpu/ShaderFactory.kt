/*
 * Reads a vertex shader source and a fragment shader source by path through ShaderLoader and
 * combines them into one Shader, as the bilateral filter factory does.
 */
package com.dravelin.quickshot.gpu

import com.dravelin.common.render.gpu.Shader
import com.dravelin.quickshot.render.ShaderLoader

object ShaderFactory {
    fun createShader(vertexShaderPath: String, fragmentShaderPath: String): Shader {
        val vertexShaderSource = ShaderLoader.readShaderSource(vertexShaderPath)
        val fragmentShaderSource = ShaderLoader.readShaderSource(fragmentShaderPath)

        return Shader(vertexShaderSource, fragmentShaderSource)
    }
}
