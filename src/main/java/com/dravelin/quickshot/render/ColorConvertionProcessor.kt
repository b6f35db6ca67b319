/*
 * Converts the colors of a texture on the GPU by drawing it as one quad into an output framebuffer
 * through a fragment shader that picks its conversion from an integer uniform. Construction builds
 * the shader, a quad vertex buffer and a drawer over them, and computes three matrices that stay
 * fixed for the instance. Each render call binds the FBO, draws a 4-vertex triangle strip with
 * those matrices plus the mode value and the input texture, then unbinds. The processor owns the
 * drawer and buffer, which dispose releases.
 */
package com.dravelin.quickshot.render

import android.graphics.RectF
import android.opengl.GLES20
import android.renderscript.Matrix4f
import android.util.Pair
import com.dravelin.common.render.DisposableObject
import com.dravelin.common.render.RenderEngine
import com.dravelin.common.render.gpu.DynamicDrawer
import com.dravelin.common.render.gpu.Fbo
import com.dravelin.common.render.gpu.Texture
import com.dravelin.common.render.utils.MatrixUtils
import com.dravelin.facetune.gpu.GLStructsRepository
import com.dravelin.quickshot.gpu.BufferUtils
import com.dravelin.quickshot.gpu.ShaderFactory

internal class ColorConvertionProcessor(
        val inputTexture: Texture, val outputFbo: Fbo) : DisposableObject {

    /**
     * The shader receives the explicit value, not the ordinal, so entries can be reordered but
     * their numbers must stay in step with the fragment shader.
     */
    enum class Mode(val value: Int) {
        ColorConversionRGBToHSV(0),
        ColorConversionHSVToRGB(1),
        ColorConversionRGBToYIQ(2),
        ColorConversionYIQToRGB(3),
        ColorConversionRGBToYYYY(4),
        ColorConversionBGRToRGB(5)
    }

    private val shader = ShaderFactory.createShader("LTPassthroughShader.vsh",
            "LTColorConversionProcessor.fsh")

    private val buffer = BufferUtils.createQuadBuffer()
    private val drawer = DynamicDrawer(shader, listOf(GLStructsRepository.passThroughStruct), listOf(buffer))

    private val textureTransform = MatrixUtils.textureRectToMatrix3f(inputTexture.bounds,
            inputTexture.size)

    /**
     * The modelview spans the output's full pixel rectangle, e.g. 0..1080 by 0..1920 for a
     * 1080x1920 FBO, so the quad covers the whole target.
     */
    private val modelview = run {
        RenderEngine.getInstance().ensureContext()
        val screenSpaceRect = RectF(0f, 0f, outputFbo.width.toFloat(),
                outputFbo.height.toFloat())
        MatrixUtils.rectToMatrix4f(screenSpaceRect)
    }

    /**
     * An orthographic projection with y running from 0 to the height and z from -1 to 1, which
     * maps those pixel coordinates onto clip space.
     */
    private val projection = run {
        val projection = Matrix4f()
        projection.loadOrtho(0f, outputFbo.width.toFloat(), 0f,
                outputFbo.height.toFloat(), -1f, 1f)
        projection
    }

    /**
     * The FBO has to be bound before drawing so the result lands in it; the input is bound to the
     * sampler named "sourceTexture".
     */
    fun render(mode: Mode) {
        outputFbo.bind()
        drawer.draw(GLES20.GL_TRIANGLE_STRIP, 4,
                buildUniforms(mode), mapOf("sourceTexture" to inputTexture))
        outputFbo.unbind()
    }

    private fun buildUniforms(mode: Mode): List<Pair<String, Any>> = listOf(
            Pair("textureTransform", textureTransform),
            Pair("modelview", modelview),
            Pair("projection", projection),
            Pair("mode", mode.value))

    /**
     * The GL context is made current before GL objects are freed.
     */
    override fun dispose() {
        RenderEngine.getInstance().ensureContext()
        drawer.dispose()
        buffer.dispose()
    }

}
