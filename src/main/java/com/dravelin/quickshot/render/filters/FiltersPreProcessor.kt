/*
 * Turns a FiltersModel into shader input for the LUT-based filter pass. createShaderInput loads
 * the selected filter's bitmap only when its name differs from the last model's, converts it to a
 * Lut3D, and uploads that into one texture reused across calls. The lut field and lutTexture are
 * updated together through setLut, and currentModel holds the last model for the change check.
 */
package com.dravelin.quickshot.render.filters

import android.opengl.GLES20
import android.util.Pair
import com.dravelin.common.render.DisposableObject
import com.dravelin.common.render.gpu.Texture
import com.dravelin.common.render.gpu.Vector3
import com.dravelin.common.render.utils.LTImage
import com.dravelin.quickshot.features.FiltersModel
import com.dravelin.quickshot.render.ShaderInput
import com.dravelin.quickshot.render.util.AssetLoader
import org.opencv.core.CvType
import org.opencv.core.Mat

/**
 * Contains input processors for the global filter effects' shaders.
 */
class FiltersPreProcessor(
    private val assetLoader: AssetLoader
) : DisposableObject {

    /**
     * The 1x1 placeholder is replaced by the identity LUT in init, which runs after this
     * initializer.
     */
    private val lutTexture = run {
        Texture(Texture.Type.RGBA8Unorm, Mat.zeros(1, 1, CvType.CV_8UC4)).apply {
            // Linear interpolation for a smooth result.
            setMinMagFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR)
            // Edge-clamping to avoid artifacts with the interpolation at the edge of the UV.
            setWrapMode(GLES20.GL_CLAMP_TO_EDGE)
        }
    }

    private lateinit var lut: Lut3D

    init {
        // Make the texture not-empty for fewer annoyances with OpenGL.
        setLut(Lut3D.identity)
    }

    var currentModel: FiltersModel? = null

    fun createShaderInput(model: FiltersModel): ShaderInput {
        // The LUT bitmap is only loaded when the selected filter changed.
        val lutBitmap = if (model.hasFilter()) {
            val filterName = model.filterName?.orElse(null)
            val previousFilterName = currentModel?.filterName?.orElse(null)

            // With no filter, or the same filter name as before, this stays null and the texture
            // keeps its previous LUT.
            if (filterName != previousFilterName) assetLoader.loadBitmap(model.filterName.get())
            else null
        } else null

        if (lutBitmap != null) {
            val lutMat = LTImage.fromBitmap(lutBitmap).toMat()
            lutBitmap.recycle()

            // All three sizes use the image width, so Lut3D requires the height to be width
            // squared; a 16-wide image must be 256 tall.
            val lut = Lut3D(lutMat, lutMat.cols(), lutMat.cols(), lutMat.cols())
            setLut(lut)
        }

        // Updated only after the comparison above, so the next call compares against this model.
        currentModel = model

        return ShaderInput(
            uniforms = listOf<Pair<String, Any>>(
                Pair(
                    "filtersRgbDimensionSizes", Vector3(
                        lut.rSize.toFloat(),
                        lut.gSize.toFloat(),
                        lut.bSize.toFloat()
                    )
                ),
                Pair("filtersIntensity", model.intensity),
                Pair("usesFilters", model.hasFilter())
            ),
            textures = mapOf(
                "filtersLutTexture" to lutTexture
            )
        )
    }

    private fun setLut(lut: Lut3D) {
        this.lut = lut
        lutTexture.load(lut.compactMat)
    }

    override fun dispose() {
        lutTexture.dispose()
    }
}
