/*
 * Builds SeparableFilter instances around two kinds of shader. The bilateral filter is loaded as
 * it stands through ShaderFactory and given its range sigma. The Gaussian filter's shader sources
 * are patched with a tap count before compiling, and that filter also gets a callback that
 * recomputes the spatialUnit uniform at each iteration from the iteration's output and input
 * sizes.
 */
package com.dravelin.quickshot.filters

import com.dravelin.common.render.gpu.Shader
import com.dravelin.common.render.types.Size
import com.dravelin.quickshot.gpu.ShaderFactory
import com.dravelin.quickshot.render.ShaderLoader
import kotlin.math.max

object SeparableFilterFactory {
    /**
     * Creates a bilateral filter.
     *
     * @param rangeSigma sigma used in width of the Gaussian filter in the range domain
     * (intensity), must be positive
     */
    fun createBilateralFilter(rangeSigma: Float): SeparableFilter {
        // check throws IllegalStateException for a zero, negative or NaN sigma, since each of them
        // fails the comparison.
        check(rangeSigma > 0) { "rangeSigma must be positive" }
        val shader = ShaderFactory.createShader(
            "LTBilateralFilter.vsh",
            "LTBilateralFilter.fsh"
        )
        shader.setUniform("rangeSigma", rangeSigma)

        return SeparableFilter(shader)
    }

    fun consistentGaussianFilter(numberOfTaps: Int, expDenominator: Float): SeparableFilter {
        val vertexShaderString = ShaderLoader.readShaderSource("LTGaussianFilterProcessor.vsh")
        val fragmentShaderString = ShaderLoader.readShaderSource("LTGaussianFilterProcessor.fsh")
        // The tap count replaces the @NUMBER_OF_TAPS@ marker in both sources, matched ignoring
        // case, so each distinct count yields its own compiled shader text.
        val vertexShaderSource =
            vertexShaderString.replace("@NUMBER_OF_TAPS@", numberOfTaps.toString(), true)
        val fragmentShaderSource =
            fragmentShaderString.replace("@NUMBER_OF_TAPS@", numberOfTaps.toString(), true)

        val shader = Shader(vertexShaderSource, fragmentShaderSource)
        shader.setUniform("expDenominator", expDenominator)

        val iterationStartedCallback = object : SeparableFilter.IterationStartedCallback {
            override fun onIterationStarted(
                shader: Shader,
                iterationIndex: Int,
                iterationOutputSize: Size,
                inputSize: Size
            ) {
                // We use the size of the final output of the filter in order to calculate spatialUnit
                if (iterationIndex == 0) {
                    // First iteration example: an output of 200x100 gives spatialUnit 1/200 =
                    // 0.005.
                    shader.setUniform(
                        "spatialUnit", 1.0f /
                                max(iterationOutputSize.width(), iterationOutputSize.height())
                    )
                } else {
                    // Later iterations scale by the ratio of output width to input width: an input
                    // of 400x300 and an output of 200x150 give 200/400/400 = 0.00125.
                    shader.setUniform(
                        "spatialUnit",
                        iterationOutputSize.width().toFloat() / inputSize.width() /
                                max(inputSize.width(), inputSize.height())
                    )
                }
            }
        }

        return SeparableFilter(shader, iterationStartedCallback)
    }

}
