/*
 * Turns an AdjustModel's slider values into shader input: two single-channel lookup textures built
 * by blending OpenCV curve mats from the TonalCurvesProvider against its identity curve, and a 4x4
 * colour matrix built in YIQ space. createShaderInput calls updateFrom, which splits the model
 * into details, light and tonal parts. Each part is compared with its cached current value, and
 * its texture or matrix is rebuilt only when that value changed. The cached models start at their
 * defaults and the textures start as the identity curve, so a default model never triggers a
 * rebuild. The instance owns both textures and frees them in dispose.
 */
package com.dravelin.quickshot.render.adjust

import android.renderscript.Matrix4f
import android.util.Pair
import androidx.annotation.VisibleForTesting

import com.dravelin.common.render.DisposableObject
import com.dravelin.common.render.gpu.Texture
import com.dravelin.common.utils.math.MathUtils
import com.dravelin.quickshot.features.AdjustModel
import com.dravelin.quickshot.render.ShaderInput
import com.dravelin.quickshot.render.TonalCurvesProvider

import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Scalar

import kotlin.math.abs
import kotlin.math.pow

internal class AdjustPreProcessor(private val curvesProvider: TonalCurvesProvider) :
    DisposableObject {
    companion object {

        private const val VIBRANCE_STRENGTH_SCALING = 0.7f
        private const val VIBRANCE_OPACITY_STRENGTH_SCALING = 0.45f
        private const val LIGHT_MAX_GAMMA = 4.0

        /**
         * The literal is transposed once after construction, and the result is used only as the
         * left-most factor in buildTonalMatrix.
         */
        private val rgbToYiq = Matrix4f(
            floatArrayOf(
                0.299f, 0.596f, 0.212f, 0.0f,
                0.587f, -0.274f, -0.523f, 0.0f,
                0.114f, -0.322f, 0.311f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
            )
        )
            .also(Matrix4f::transpose)

        private val yiqToRgb = Matrix4f(
            floatArrayOf(
                1.0f, 1.0f, 1.0f, 0.0f,
                0.9563f, -0.2721f, -1.1070f, 0.0f,
                0.6210f, -0.6474f, 1.7046f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
            )
        )
            .also(Matrix4f::transpose)

        val defaultDetails = DetailsModel()
        val defaultTonal = TonalModel()
        val defaultLight = LightModel()
        val defaultAdjustModel = AdjustModel.builder().build()

        /**
         * addWeighted gives mat1*(1-amount) + mat2*amount, so an amount of 0.25 keeps 75% of mat1.
         * The caller owns the returned Mat and must release it.
         */
        private fun blendMats(mat1: Mat, mat2: Mat, amount: Float): Mat {
            val blend = Mat()
            Core.addWeighted(mat1, 1 - amount.toDouble(), mat2, amount.toDouble(), 0.0, blend)
            return blend
        }
    }

    data class TonalModel(
        val hue: Float = 0.0f,
        val saturation: Float = 0.0f,
        val temperature: Float = 0.0f,
        val tint: Float = 0.0f
    )

    data class LightModel(
        val contrast: Float = 0.0f,
        val exposure: Float = 0.0f
    )

    data class DetailsModel(
        val shadows: Float = 0.0f,
        val fillLight: Float = 0.0f,
        val highLights: Float = 0.0f
    )

    /**
     * Both lookup textures are seeded with the identity curve, which matches the default models
     * that the cached current values start from.
     */
    private val detailsTexture = Texture(Texture.Type.R8Unorm, curvesProvider.identity)
    private val lightTexture = Texture(Texture.Type.R8Unorm, curvesProvider.identity)
    private var tonalMatrix = Matrix4f()

    /**
     * Last applied values, compared by data-class equality so that unchanged input skips the
     * rebuild.
     */
    private var currentTonal: TonalModel = TonalModel()
    private var currentDetails: DetailsModel = DetailsModel()
    private var currentLight: LightModel = LightModel()


    /**
     * The result is |partial1 - partial2| * maxGamma^gamma + cutoff*255. partial1 blends identity
     * toward a contrast curve by |highLights|, and partial2 blends identity toward a brightness
     * curve by |shadows|. When shadows is 0, partial2 is the identity, so the result is
     * |highLights| * |curve - identity| scaled. The caller owns the returned Mat.
     */
    fun luminanceCurve(shadows: Float, highLights: Float, maxGamma: Double, gamma: Double, cutoff: Float): Mat {
        val positiveShadowCurve = if (shadows < 0.0f)
            curvesProvider.negativeBrightness
        else
            curvesProvider.positiveBrightness
        val positiveHighLightCurve = if (highLights < 0.0f)
            curvesProvider.negativeContrast
        else
            curvesProvider.positiveContrast
        val shadowPower = abs(shadows).toDouble()
        val highLightPower = abs(highLights).toDouble()

        // Temporary mats registered here are released before returning
        val toRelease = ArrayList<Mat>()
        /**
         * Local helper that queues a temporary for release before returning, so that out is the
         * only Mat that outlives the call.
         */
        fun Mat.needsRelease(): Mat {
            toRelease.add(this)
            return this
        }

        val out = Mat()
        val identityReduced = Mat().needsRelease()
        val weightedCurve = Mat().needsRelease()
        val partial1 = Mat().needsRelease()
        val partial2 = Mat().needsRelease()
        Core.multiply(curvesProvider.identity, Scalar(1.0 - highLightPower), identityReduced)
        Core.multiply(positiveHighLightCurve, Scalar(highLightPower), weightedCurve)
        Core.add(identityReduced, weightedCurve, partial1)
        /**
         * identityReduced and weightedCurve are reused for the shadow half, because partial1
         * already holds the highlight half.
         */
        Core.multiply(curvesProvider.identity, Scalar(1.0 - shadowPower), identityReduced)
        Core.multiply(positiveShadowCurve, Scalar(shadowPower), weightedCurve)
        Core.add(identityReduced, weightedCurve, partial2)
        Core.absdiff(partial1, partial2, out)
        /**
         * With LIGHT_MAX_GAMMA 4 and exposure 1, gamma is 0.3, so the curve is scaled by 4^0.3,
         * about 1.52. Exposure 0 leaves it unscaled.
         */
        Core.multiply(out, Scalar(maxGamma.pow(gamma)), out)
        // Just for clarity, cutoff element is a float (0.0-1.0) so must scale and the value mat
        // by 255
        Core.add(out, Scalar(cutoff * 255.0), out)
        for (mat in toRelease) {
            mat.release()
        }
        return out
    }

    fun createShaderInput(
        model: AdjustModel,
        videoBrightnessBoost: Float
    ): ShaderInput {
        // This must run first so that the flags and tonalMatrix below reflect this model rather
        // than the previous one.
        updateFrom(model)
        // The use flags compare against defaults so that the shader can skip stages left at
        // neutral. Vibrance passes an export boost of 0, so only its first clamp applies.
        val floats = listOf<Pair<String, Any>>(
            Pair("usesLight", currentLight != defaultLight),
            Pair("usesAdjustDetails", currentDetails != defaultDetails),
            Pair("usesTonalTransform", currentTonal != defaultTonal),
            Pair("tonalTransform", tonalMatrix),
            Pair("usesVibrance", model.vibrance != defaultAdjustModel.vibrance),
            Pair("vibrance", computeVibrance(model.vibrance, videoBrightnessBoost, 0f)),
            Pair("lutSize", lightTexture.width.toFloat()),
            Pair("usesVignette", model.vignette != defaultAdjustModel.vignette),
            Pair("vignette", model.vignette)
        )

        val textures = mapOf(
            "lightLUT" to lightTexture,
            "detailsLUT" to detailsTexture
        )

        return ShaderInput(floats, textures)
    }

    override fun dispose() {
        detailsTexture.dispose()
        lightTexture.dispose()
    }

    @VisibleForTesting
    fun computeVibrance(
        vibrance: Float,
        videoBrightnessBoost: Float,
        exportVideoBoost: Float
    ): Float {
        // With vibrance 1.5 and a boost of 1, the value is 1.5 + 0.7 = 2.2, which clamps to 2.
        val adjustedVibrance = MathUtils.clampFloat(
            vibrance + VIBRANCE_STRENGTH_SCALING * videoBrightnessBoost,
            -2f,
            2f
        )
        if (exportVideoBoost <= 0f) {
            return adjustedVibrance
        }

        // A positive export boost adds a further term and narrows the clamp to 0..1. For example,
        // 0.2 + 0.45 = 0.65, and any negative result becomes 0.
        return MathUtils.clampFloat(
            adjustedVibrance + VIBRANCE_OPACITY_STRENGTH_SCALING * exportVideoBoost,
            0f,
            1f
        )
    }

    @VisibleForTesting
    fun toLightModel(model: AdjustModel) = LightModel(
        contrast = model.contrast,
        exposure = model.exposure
    )

    @VisibleForTesting
    fun toDetailsModel(model: AdjustModel) = DetailsModel(
        shadows = model.shadows,
        fillLight = model.light,
        highLights = model.highlights
    )

    @VisibleForTesting
    fun toTonalModel(model: AdjustModel) = TonalModel(
        hue = model.hue,
        saturation = model.saturation,
        temperature = model.temperature,
        tint = model.tint
    )


    /**
     * Composes rgbToYiq, hue rotation, temperature, tint, saturation and yiqToRgb in that order,
     * then transposes the product. Neutral values leave every factor except the two conversions at
     * identity.
     */
    @VisibleForTesting
    fun buildTonalMatrix(model: TonalModel): Matrix4f {

        val temperatureMatrix = Matrix4f().apply {
            loadIdentity()
            set(1, 3, temperatureOffset(model.temperature))
        }

        val tintMatrix = Matrix4f().apply {
            loadIdentity()
            set(2, 3, tintOffset(model.tint))
        }

        val matrix = Matrix4f().apply {
            loadIdentity()
            // Only elements (1,1) and (2,2) are scaled. Saturation -0.5 gives 0.5, and +0.5 gives
            // 1.75.
            val value = saturationScale(model.saturation)
            set(1, 1, value)
            set(2, 2, value)
        }

        val hueMatrix = Matrix4f().apply {
            loadIdentity()

            // A hue of 0.5 becomes a 90 degree rotation about the first axis.
            val hueDegrees = model.hue * 180.0f
            rotate(hueDegrees, 1.0f, 0.0f, 0.0f)
        }


        return Matrix4f().apply {
            loadMultiply(rgbToYiq, hueMatrix)
            multiply(temperatureMatrix)
            multiply(tintMatrix)
            multiply(matrix)
            multiply(yiqToRgb)
            transpose()
        }
    }

    @VisibleForTesting
    fun updateDetailsCurve(details: DetailsModel) {
        // The cached value is updated before the upload, so equal input later returns without
        // touching the texture.
        if (currentDetails == details) {
            return
        }
        currentDetails = details

        val positiveShadowCurve = if (details.shadows < 0)
            curvesProvider.negativeShadows
        else
            curvesProvider.positiveShadows

        val positiveHighLightCurve = if (details.highLights < 0)
            curvesProvider.negativeHighlights
        else
            curvesProvider.positiveHighlights
        val lightCurve = curvesProvider.fillLight

        val newCurve = Mat()
        val lightBlend = blendMats(curvesProvider.identity, lightCurve, details.fillLight)
        // Shadows are halved first, so shadows of -0.6 blend negativeShadows in at 0.3.
        val shadowBlend = blendMats(
            curvesProvider.identity, positiveShadowCurve,
            abs(shadowsScale(details.shadows))
        )
        val highLightBlend =
            blendMats(curvesProvider.identity, positiveHighLightCurve, abs(details.highLights))
        // The final curve is ||lightBlend - shadowBlend| - highLightBlend|, and newCurve serves as
        // both input and output of the second absdiff.
        Core.absdiff(
            lightBlend,
            shadowBlend,
            newCurve
        )
        Core.absdiff(
            newCurve,
            highLightBlend,
            newCurve
        )
        detailsTexture.load(newCurve)
        // All four temporaries are released after the upload.
        newCurve.release()
        lightBlend.release()
        shadowBlend.release()
        highLightBlend.release()
    }

    @VisibleForTesting
    fun updateLightCurve(light: LightModel) {
        if (currentLight == light) {
            return
        }

        currentLight = light

        // Shadows and cutoff are 0, so only the contrast half of luminanceCurve contributes,
        // scaled by exposure.
        val curve = luminanceCurve(0f, toCurveSlope(light.contrast), LIGHT_MAX_GAMMA, exposureToGamma(light.exposure).toDouble(), 0f)
        lightTexture.load(curve)
        curve.release()
    }

    @VisibleForTesting
    fun updateTonalMatrix(tonal: TonalModel) {
        if (currentTonal == tonal) {
            return
        }
        currentTonal = tonal

        tonalMatrix = buildTonalMatrix(tonal)
    }

    @VisibleForTesting
    fun updateFrom(model: AdjustModel) {
        updateDetailsCurve(toDetailsModel(model))
        updateLightCurve(toLightModel(model))
        updateTonalMatrix(toTonalModel(model))
    }

    private fun toCurveSlope(contrast: Float): Float {
        // Positive contrast uses a factor of 0.56 and negative contrast uses 0.8. For example, 0.5
        // gives 0.28 and -0.5 gives -0.4, and the sign picks the contrast curve in luminanceCurve.
        val (correctedSlope, scale) =
        if (contrast > 0) {
            0.7f to 0.8f
        } else {
            0.4f to 2.0f
        }
        return contrast * correctedSlope * scale
    }

    private fun exposureToGamma(exposure: Float) = exposure * 0.3f
    private fun saturationScale(saturation: Float): Float {
        return if (saturation < 0) {
            1.0f + saturation
        } else {
            1.0f + saturation * 1.5f
        }
    }

    private fun shadowsScale(shadows: Float) = shadows * 0.5f

    /**
     * Cooling is stronger than warming: -1 gives -0.12, while +1 gives 0.084.
     */
    private fun temperatureOffset(temperature: Float): Float {
        return if (temperature < 0.0f) {
            temperature * 0.12f
        } else {
            temperature * 0.12f * 0.7f
        }
    }

    /**
     * A tint of 1 gives an offset of 0.06 at element (2,3).
     */
    private fun tintOffset(tint: Float) = tint * 0.06f
}
