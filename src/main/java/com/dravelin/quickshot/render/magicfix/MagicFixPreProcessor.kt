package com.dravelin.quickshot.render.magicfix

import android.util.Pair
import com.dravelin.common.render.gpu.Fbo
import com.dravelin.common.render.gpu.Texture
import com.dravelin.common.render.gpu.Vector3
import com.dravelin.quickshot.features.MagicFixModel
import com.dravelin.quickshot.render.ResizeProcessor
import com.dravelin.quickshot.render.ShaderInput
import org.opencv.core.Core
import org.opencv.core.Mat
import kotlin.math.floor
import kotlin.math.sqrt

/**
 * Preprocessor that computes an RGB scale vector used to balance the white of the input texture.
 * The vector is computed once, the first time Magic Fix is in use, and reused afterwards.
 *
 * @param input texture on which the scale will be calculated and applied on.
 */
class MagicFixPreProcessor(
    private val input: Texture,
) {
    companion object {
        /**
         * Textures with fewer pixels are read whole. Larger ones are downsampled to at most this
         * many pixels.
         */
        private const val BALANCE_MAX_PIXELS = 10000f

        private fun computeRgbScale(texture: Texture): Vector3 {
            // Naive calculation, just calculates the mean for the entire source.
            val source =
                if (texture.width * texture.height < BALANCE_MAX_PIXELS)
                    texture.readMat()
                else
                    downsampleForScale(texture)
            val meanRvg = Core.mean(source)
            source.release()
            meanRvg.set(meanRvg.`val`.map { it + Double.MIN_VALUE }.toDoubleArray())
            // Each channel's scale is the average of the three means divided by that channel's
            // mean. For example, means (100, 50, 150) average 100 and give scales (1, 2, 0.667),
            // which bring every mean to 100.
            val meanR = (meanRvg.`val`[0] + meanRvg.`val`[1] + meanRvg.`val`[2]) / 3

            return Vector3((meanR / meanRvg.`val`[0]).toFloat(),
                           (meanR / meanRvg.`val`[1]).toFloat(),
                           (meanR / meanRvg.`val`[2]).toFloat())
        }

        fun downsampleForScale(texture: Texture): Mat {
            val processor = ResizeProcessor(texture)
            val aspectRatio = texture.width.toFloat() / texture.height
            val newTotalPixels = BALANCE_MAX_PIXELS
            // The floors keep the result under the cap. For example, 4000x3000 gives aspect 1.333,
            // height floor(sqrt(7500)) = 86 and width floor(114.67) = 114, so 9804 pixels.
            val newHeight = floor(sqrt(newTotalPixels / aspectRatio))
            val newWidth = floor(aspectRatio * newHeight)

            val resizedTexture = Texture(
                newWidth.toInt(),
                newHeight.toInt(),
                texture.type,
                true
            )
            val fbo = Fbo(resizedTexture)
            // draw() is called while the FBO on resizedTexture is bound, and it must stay
            // between bind and unbind.
            fbo.bind()
            processor.draw()
            fbo.unbind()
            // The read comes before the disposals below. The returned Mat is the only thing that
            // outlives them.
            val result = resizedTexture.readMat()
            fbo.dispose()
            processor.dispose()
            resizedTexture.dispose()
            return result
        }
    }

    /**
     * Null until the first call with amount > 0. It is never reset, so later changes to input's
     * content are not reflected.
     */
    private var rgbScaleVector: Vector3? = null

    /**
     * Creates the shader input for rendering, computing the RGB scale vector when first needed.
     * @param magicFixModel a model for a certain Magic Fix operation that is then rendered.
     * @return ShaderInput that contains the RGB scale vector, the Magic Fix scale and whether it is used.
     */
    fun createShaderInput(magicFixModel: MagicFixModel): ShaderInput {
        // Zero or negative amounts count as off.
        val usesMagicFix = magicFixModel.amount > 0f

        // The costly read happens only when Magic Fix is first used.
        if (usesMagicFix && rgbScaleVector == null) {
            rgbScaleVector = computeRgbScale(input)
        }

        return ShaderInput(
            uniforms = listOf<Pair<String, Any>>(
                Pair("magicFixRGBScaleVector", if (usesMagicFix) rgbScaleVector else Vector3.ONES),
                Pair("magicFixScale", magicFixModel.amount),
                Pair("usesMagicFix", usesMagicFix)
            ),
            textures = mapOf()
        )
    }
}
