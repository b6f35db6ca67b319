package com.dravelin.quickshot.render.details

import android.content.Context
import android.opengl.GLES30
import android.util.Pair
import com.dravelin.common.render.DisposableResource
import com.dravelin.common.render.gpu.EmptyTextureFactory
import com.dravelin.common.render.gpu.Texture
import com.dravelin.common.render.gpu.Vector2
import com.dravelin.common.render.utils.AssetUtils
import com.dravelin.common.utils.math.MathUtils
import com.dravelin.quickshot.features.DetailsModel
import com.dravelin.quickshot.render.ShaderInput
import kotlin.math.max

/**
 * Handles conversion of user-facing DetailsModel into low-level shader arguments.
 */
class DetailsPreProcessor(private val inputTexture: Texture, private val context: Context) :
    DisposableResource {
    /**
     * outputTexture is an empty texture owned by this instance, and loadGrainTexture loads the
     * grain image into that object.
     */
    private val outputTexture: Texture = EmptyTextureFactory(Texture.Type.R8Unorm).create()

    /**
     * Generate shader arguments for the modified details as specified in the model.
     */
    fun createShaderInput(model: DetailsModel, additionalDetails: Float,
                          additionalDenoising: Float): ShaderInput {
        // grainTextureScalingFactor is computed before loadGrainTexture runs in this call. For
        // example, a 1024x768 input over a 256x256 texture gives (4, 3).
        val floats = listOf<Pair<String, Any>>(
                Pair("usesDetails", usesDetails(model)),
                Pair("mediumContrast", computeMediumContrast(model.exposure, additionalDenoising)),
                Pair("fineContrast", computeFineContrast(model.exposure, additionalDenoising)),
                Pair("sharpen", computeSharpen(model.shadows)),
                Pair("grainIntensity", model.contrast),
                Pair("detailsBoost", computeDetailsBoost(model.highlights, additionalDetails)),
                Pair("grainTextureScalingFactor", Vector2(
                        inputTexture.width.toFloat() / outputTexture.width,
                        inputTexture.height.toFloat() / outputTexture.height
                ))
        )
        // The grain intensity is model.contrast, which also decides whether the grain image gets
        // decoded.
        val textures = mapOf<String, Texture>("grainTexture" to loadGrainTexture(model.contrast))
        return ShaderInput(floats, textures)
    }

    /**
     * Returns the grain texture passed to the details shader.
     * The grain image is only decoded when grain is used; otherwise the empty texture is
     * returned as is.
     */
    private fun loadGrainTexture(grainIntensity: Float): Texture {
        val textureIsLoaded = (outputTexture.size != EMPTY_TEXTURE.size)

        // The negated check also treats NaN as "no grain", so zero, negative or NaN intensity
        // returns the texture without decoding.
        if (textureIsLoaded || !(grainIntensity > 0f)) {
            return outputTexture
        }
        outputTexture.load(AssetUtils.decodeImage(context, "details/grain.png"))
        // Repeat wrapping lets coordinates scaled by grainTextureScalingFactor go past 1 and still
        // sample the grain.
        outputTexture.setMinMagFilters(GLES30.GL_LINEAR, GLES30.GL_LINEAR)
        outputTexture.setWrapMode(GLES30.GL_REPEAT)
        return outputTexture
    }

    /**
     * In case all of the adjustable values are default, there is no need to perform processing
     */
    private fun usesDetails(model: DetailsModel) = (model.shadows != DEFAULT_MODEL.shadows ||
            model.highlights != DEFAULT_MODEL.highlights ||
            model.exposure != DEFAULT_MODEL.exposure)

    /**
     * Maps the user-facing "Exposure" slider into values
     * that will be used for the medium and fine-contrast shader passes.
     * Medium contrast range: [1, 1.7]
     * Fine contrast range: [1, 2]
     */
    private fun computeFineContrast(exposure: Float, additionalDenoise: Float): Float {
        val fineContrastDefaultValue = 1.0f
        val fineContrastExposureFactor = 0.3f
        // Exposure is scaled by its factor. The clamp to [1, 2] applies only when denoising is
        // positive.
        val fineContrast = fineContrastDefaultValue + fineContrastExposureFactor * exposure

        if (additionalDenoise > 0.0f) {
            val fineContrastUpperLimit = 2.0f
            val fineContrastLowerLimit = 1.0f
            // For example, exposure 0.5 with denoise 1 gives 1.15 + 0.3 = 1.45.
            val fineDenoisedAmount = additionalDenoise * fineContrastExposureFactor
            return MathUtils.clampFloat(fineContrast + fineDenoisedAmount, fineContrastLowerLimit,
                    fineContrastUpperLimit)
        }

        return fineContrast
    }

    /**
     * Maps the user-facing "Exposure" slider into values
     * that will be used for the medium and fine-contrast shader passes.
     * Medium contrast range: [1, 1.7]
     * Fine contrast range: [1, 2]
     */
    private fun computeMediumContrast(exposure: Float, additionalDenoise: Float): Float {
        val mediumContrastDefaultValue = 1.0f
        val mediumContrastExposureFactor = 0.4f
        // The clamp to [1, 1.7] applies only when denoising is positive. For example, exposure 1
        // with denoise 1 gives 1.4 + 0.15 = 1.55.
        val mediumContrast = mediumContrastDefaultValue + mediumContrastExposureFactor * exposure

        if (additionalDenoise > 0.0f) {
            val mediumContrastUpperLimit = 1.7f
            val mediumContrastLowerLimit = 1.0f
            val mediumDenoisedAmount = additionalDenoise * 0.15f
            return MathUtils.clampFloat(mediumContrast + mediumDenoisedAmount,
                    mediumContrastLowerLimit, mediumContrastUpperLimit)
        }

        return mediumContrast
    }

    /**
     * Maps the model's shadows value into the sharpening amount.
     */
    private fun computeSharpen(shadows: Float): Float {
        // For example, shadows 0.5 gives a sharpen amount of 3.5.
        return 7 * shadows
    }

    /**
     * Maps the user-facing "Highlights" slider into values
     * that will be used for the boost pass (brightening details).
     */
    private fun computeDetailsBoost(highlights: Float, additionalDetails: Float): Float {
        val highlightsDetailsFactor = 0.65f
        // The two weights sum to 1, so highlights 1 and details 1 give 0.65 + 0.35 = 1.0. Negative
        // additional details count as zero.
        val additionalDetailsFactor = 1.0f - highlightsDetailsFactor
        return additionalDetailsFactor * max(0.0f, additionalDetails) +
                highlightsDetailsFactor * highlights
    }

    /**
     * Releases any underlying GPU resources associated with the outputTexture.
     */
    override fun dispose() {
        outputTexture.dispose()
    }

    companion object {
        /**
         * This default model is the baseline usesDetails compares against.
         */
        private val DEFAULT_MODEL = DetailsModel.builder().build()
        private val EMPTY_TEXTURE = EmptyTextureFactory(Texture.Type.R8Unorm).create()
    }

}
