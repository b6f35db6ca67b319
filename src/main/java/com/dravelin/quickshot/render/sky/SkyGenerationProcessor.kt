/*
 * Turns a sky model into a rendered sky. The model's asset bitmap is loaded into a source texture,
 * and a half-size luminance texture equalized with CLAHE is derived from it. A quad is then drawn
 * into the output FBO by a shader that gets two sample transforms, built from cloud-layer offsets
 * seeded by the model. renderModel is the entry point: it skips a model equal to the last one, and
 * reloads the asset and the details texture only when the asset id changes. The draw relies on
 * detailsTexture having been created by an earlier asset load.
 */
package com.dravelin.quickshot.render.sky

import android.graphics.PointF
import android.opengl.GLES30
import android.renderscript.Matrix3f
import com.google.common.collect.Lists
import com.dravelin.common.render.DisposableObject
import com.dravelin.common.render.gpu.Buffer
import com.dravelin.common.render.gpu.DynamicDrawer
import com.dravelin.common.render.gpu.Fbo
import com.dravelin.common.render.gpu.GpuStruct
import com.dravelin.common.render.gpu.GpuStructField
import com.dravelin.common.render.gpu.Shader
import com.dravelin.common.render.gpu.Texture
import com.dravelin.common.render.types.SizeF
import com.dravelin.quickshot.gpu.BufferUtils
import com.dravelin.quickshot.render.ColorConvertionProcessor
import com.dravelin.quickshot.render.ShaderLoader
import com.dravelin.quickshot.render.util.AssetLoader
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc
import kotlin.math.max
import kotlin.random.Random

/**
 * A processor that is responsible of generating sky textures based on the input sky models.
 *
 * @constructor Creates the GPU resources needed for the operation of this processor.
 */
class SkyGenerationProcessor(
        private val outputFbo: Fbo,
        private val assetLoader: AssetLoader) : DisposableObject {

    /** The input texture that serves as the source for sky generation. */
    val sourceTexture: Texture
    /**
     * Created once, on the first generateDetailsTexture call, at half the source size at that
     * moment, and reused by later calls.
     */
    private var detailsTexture: Texture? = null
    private val drawer: DynamicDrawer
    private val vertexBuffer: Buffer

    /**
     * The last model drawn, compared with equals in renderModel so that an identical model is not
     * drawn again.
     */
    private var currentModel: SkyTextureGenerationModel? = null

    init {
        // This texture is replaced with the model's asset when a model is rendered.
        sourceTexture = Texture(PIXEL_FORMAT,
                Mat.zeros(1, 1, CvType.CV_8UC4))
        // Repeat wrapping lets the sample transforms shift texture coordinates beyond the 0 to 1
        // range and still sample the sky.
        sourceTexture.setFilters(GLES30.GL_LINEAR, GLES30.GL_LINEAR)
        sourceTexture.setWrapMode(GLES30.GL_REPEAT)

        vertexBuffer = BufferUtils.createQuadBuffer()
        drawer = DynamicDrawer(Shader(
                ShaderLoader.readShaderSource("SkyGeneration.vsh"),
                ShaderLoader.readShaderSource("SkyGeneration.fsh"))
        , listOf(passThroughStruct), listOf(vertexBuffer))
    }

    fun generateDetailsTexture() {
        // A dedicated half-sized Y texture is created from the source texture, and its histogram
        // is equalized with CLAHE.
        if (detailsTexture == null) {
            detailsTexture = Texture(sourceTexture.size()
                    .scaled(0.5F).toSize(), Texture.Type.R8Unorm, true)
        }
        // The temporary Fbo targets detailsTexture, so the RGB-to-Y conversion writes straight
        // into it; both the Fbo and the processor are closed by use.
        Fbo(detailsTexture!!).use { fbo ->
            ColorConvertionProcessor(sourceTexture, fbo).use { processor ->
                processor.render(ColorConvertionProcessor.Mode.ColorConversionRGBToYYYY)
            }
        }
        // CLAHE runs on the CPU: the texture is read into a Mat, equalized in place with clip
        // limit 3.0, then uploaded back.
        val mat = detailsTexture!!.readToMat()
        val clahe = Imgproc.createCLAHE()
        clahe.setClipLimit(3.0)
        clahe.apply(mat, mat)
        detailsTexture!!.updateFromMat(mat)
        detailsTexture!!.setFilters(GLES30.GL_LINEAR, GLES30.GL_LINEAR)
        mat.release()
    }

    private fun computeSampleTransforms(layerSample1: CloudLayerOffset,
                                        layerSample2: CloudLayerOffset,
                                        shift: Float,
                                        horizon: Float,
                                        overlay: Boolean): Pair<Matrix3f, Matrix3f> {
        // Example: crop (1, 0.8) with horizon 0.2 becomes (1, 1.0) after the division below, then
        // (0.5, 0.5) with the non-overlay intensity 0.5.
        val skyTextureCrop = calculateAspectScale(horizon)
        val adjustedSkyTextureScale = SizeF.of(skyTextureCrop.width(),
                skyTextureCrop.height() / (1 - horizon))

        val intensity = getIntensity(overlay)
        val intensityAdjustedScale = SizeF.of(
                adjustedSkyTextureScale.width() * intensity,
                adjustedSkyTextureScale.height() * intensity)
        val sampleTransform1 = buildTransform(layerSample1, intensityAdjustedScale, shift, overlay)
        val sampleTransform2 = buildTransform(layerSample2, intensityAdjustedScale, shift, overlay)
        return Pair(sampleTransform1, sampleTransform2)
    }

    /**
     * The axis with the larger source-to-canvas ratio gets smaller/larger and the other gets 1.
     * Example: output 1000x1000, horizon 0.5 gives a 1000x500 canvas; a 1000x1000 source gives
     * ratios (1, 2) and a result of (1, 0.5).
     */
    private fun calculateAspectScale(horizon: Float): SizeF {
        val canvasSize = SizeF.of(outputFbo.width().toFloat(),
                outputFbo.height() * (1 - horizon))
        val canvasToSkyRatio = SizeF.of(sourceTexture.width() / canvasSize.width(),
                sourceTexture.height() / canvasSize.height())
        return when {
            canvasToSkyRatio.height() < canvasToSkyRatio.width() ->
                SizeF.of(canvasToSkyRatio.height() / canvasToSkyRatio.width(), 1f)
            else -> SizeF.of(1f, canvasToSkyRatio.width() / canvasToSkyRatio.height())
        }
    }

    override fun dispose() {
        drawer.dispose()
        sourceTexture.dispose()
        detailsTexture?.dispose()
        vertexBuffer.dispose()
    }

    /**
     * Renders the input model to the input FBO.
     *
     * @param model The input model to render.
     */
    fun renderModel(model: SkyTextureGenerationModel) {
        // Equality, not identity, decides the skip, so a new but equal model object is not drawn
        // again.
        if (model == currentModel) {
            return
        }

        // On the first call currentModel is null, so a non-null assetId always triggers a load.
        if (model.assetId != currentModel?.assetId) {
            val bitmap = assetLoader.loadBitmap(model.assetId)
            sourceTexture.updateFromBitmap(bitmap)
            // The bitmap is recycled right after upload, so it must not be used after this line.
            bitmap.recycle()
            generateDetailsTexture()
        }
        outputFbo.bind()
        // Four triangle-strip vertices from the quad buffer cover the whole output FBO.
        drawer.draw(
                GLES30.GL_TRIANGLE_STRIP,
                4,
                buildShaderParams(model),
                mapOf(Pair(SOURCE_TEXTURE_NAME, sourceTexture),
                        Pair(DETAILS_TEXTURE_NAME, detailsTexture!!)))
        outputFbo.unbind()
        // Set only after a successful draw, so a failed load or draw does not mark the model as
        // rendered.
        currentModel = model
    }

    /**
     * Example, non-overlay (layer scale 0.4): offsetX 0.5 and shiftOffsetX 0.09 give 0.2. Then
     * max(0, 0.2 + 0.045) - 0.09 * shift * 0.5, which with shift 1 is 0.2.
     */
    private fun buildTransform(layer: CloudLayerOffset,
                               sampleScale: SizeF,
                               shift: Float,
                               overlay: Boolean): Matrix3f {
        val offsetX = layer.offsetX * getLayerScale(overlay)
        val offsetY = layer.offsetY * getShiftScale(overlay)
        val layerTranslationX = max(0f,
                offsetX + layer.shiftOffsetX * 0.5f) - layer.shiftOffsetX * shift * 0.5f
        val layerTranslationY = max(0f,
                offsetY + layer.shiftOffsetY * 0.5f) - layer.shiftOffsetY * shift * 0.5f

        val matrix = Matrix3f()
        matrix.loadIdentity()
        matrix.translate(layerTranslationX, layerTranslationY)
        // The scale is applied after the translation.
        matrix.scale(sampleScale.width(), sampleScale.height())
        return matrix
    }

    /**
     * Uniform name/value pairs for the shader. The overlay flag is sent as the single-sample
     * switch.
     */
    private fun buildShaderParams(model: SkyTextureGenerationModel): List<android.util.Pair<String, Any>> {
        val offsets = CloudLayerOffset.generateOffsets(model.seed)
        val initialTransforms = computeSampleTransforms(offsets.first,
                offsets.second,
                model.shift,
                model.horizon,
                model.isOverlay)
        return listOf(
                android.util.Pair(DETAILS_AMOUNT_NAME, model.details),
                android.util.Pair(SKY_SAMPLE_1_TRANSFORM_NAME, initialTransforms.first),
                android.util.Pair(SKY_SAMPLE_2_TRANSFORM_NAME, initialTransforms.second),
                android.util.Pair(USE_SINGLE_SKY_SAMPLE_NAME, model.isOverlay))
    }

    data class CloudLayerOffset(val offsetX: Float, val offsetY: Float,
                                val shiftOffsetX: Float, val shiftOffsetY: Float) {
        companion object {

            fun squaredDistance(pointA: PointF, pointB: PointF): Float {
                val dx = pointB.x - pointA.x
                val dy = pointB.y - pointA.y
                return dx * dx + dy * dy
            }

            fun generateOffsets(seed: Float): Pair<CloudLayerOffset, CloudLayerOffset> {
                // The seed is scaled by 10000 and truncated, so equal seeds always give the same
                // offsets, and seeds closer than 1e-4 can collide.
                val random = Random((seed * 10000).toInt())
                val sample1Loc = PointF(random.nextFloat(), random.nextFloat())
                var sample2Loc = PointF(random.nextFloat(), random.nextFloat())
                // The two sample locations must not be too close to each other.
                while (squaredDistance(sample1Loc, sample2Loc) < 0.11) {
                    sample2Loc = PointF(random.nextFloat(), random.nextFloat())
                }
                val offset1X = sample1Loc.x
                val offset1Y = sample1Loc.y
                val offset2X = sample2Loc.x
                val offset2Y = sample2Loc.y

                // Ranges: layer 1 scale [0.08, 0.10) with shift [0.016, 0.020), and layer 2 scale
                // [0.04, 0.06) with shift [0.008, 0.012). Changing the order of these draws
                // changes the result for existing seeds.
                val offsetScale1 = 0.08f + 0.020000003f * random.nextFloat()
                val shiftMotionDiff1 = 0.016f + 0.003999999f * random.nextFloat()
                val offsetScale2 = 0.04f + 0.020000003f * random.nextFloat()
                val shiftMotionDiff2 = 0.008f + 0.003999999f * random.nextFloat()
                return Pair(
                        CloudLayerOffset(offset1X, offset1Y, offsetScale1, shiftMotionDiff1),
                        CloudLayerOffset(offset2X, offset2Y, offsetScale2, shiftMotionDiff2))
            }
        }
    }

    companion object {
        /**
         * Gives 0.05 for overlay and 0.4 otherwise. getShiftScale gives 0.13 and 0.48.
         */
        private fun getLayerScale(overlay: Boolean): Float {
            return 1f - getIntensity(overlay) - 0.1f
        }

        private fun getShiftScale(overlay: Boolean): Float {
            return 1f - getIntensity(overlay) - 0.02f
        }

        private fun getIntensity(overlay: Boolean): Float {
            return if (overlay) 0.85F else 0.5F
        }

        /** Vertex layout of the pass-through quad: 2D position and texture coordinates. */
        private val passThroughStruct = GpuStruct("PASS_THROUGH",
                Lists.newArrayList(
                        GpuStructField("position", 2, GLES30.GL_FLOAT, false),
                        GpuStructField("texcoord", 2, GLES30.GL_FLOAT, false)))
    }
}

/** The sampler2D variable name of the source texture of the render model as appears in the shader.*/
private const val SOURCE_TEXTURE_NAME: String = "sourceTexture"

/** The sampler2D variable name of the details texture of the render model as appears in the shader.*/
private const val DETAILS_TEXTURE_NAME: String = "detailsTexture"

/** The details intensity variable name of the render model as appears in the shader.*/
private const val DETAILS_AMOUNT_NAME: String = "detailsAmount"

/**
 * Shader uniform names for the two sample transforms and the overlay flag, matching the keys used
 * in buildShaderParams.
 */
private const val SKY_SAMPLE_1_TRANSFORM_NAME: String = "skySample1Transform"
private const val SKY_SAMPLE_2_TRANSFORM_NAME: String = "skySample2Transform"
private const val USE_SINGLE_SKY_SAMPLE_NAME: String = "useSingleSkySample"


/** The pixel format of the input sky texture. */
private val PIXEL_FORMAT = Texture.Type.RGBA8Unorm
