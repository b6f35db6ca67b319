/*
 * Derives four textures from one input, all built in the constructor in declaration order. The
 * Gaussian texture is a downscaled blur with mipmaps, the filtered texture is a bilateral pass
 * over that blur, and the large-scale texture smooths the filtered one further at low resolution.
 * Because each of these three reads the one before it, the field order must be kept. The contrast
 * texture is built separately from the input, using a GPU color conversion and then CLAHE on the
 * CPU. The instance owns all four results and frees them in dispose.
 */
package com.dravelin.quickshot.render

import android.opengl.GLES20
import com.dravelin.common.render.DisposableResource
import com.dravelin.common.render.gpu.Fbo
import com.dravelin.common.render.gpu.Texture
import com.dravelin.quickshot.filters.SeparableFilterFactory
import org.opencv.core.Core
import org.opencv.core.Mat
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc

internal class InputDerivedTextureGenerator(input: Texture) : DisposableResource {

    val gaussianTexture = createGaussianTexture(input)
    val filteredTexture = createFilteredTexture(gaussianTexture)
    val largeScaleTexture = createLargeScaleTexture(filteredTexture)
    val contrastTexture = createContrastTexture(input)

    override fun dispose() {
        filteredTexture.dispose()
        largeScaleTexture.dispose()
        gaussianTexture.dispose()
        contrastTexture.dispose()
    }

    companion object {

        /**
         * The spatial unit is one pixel measured against the longest edge, e.g. 1/2000 = 0.0005
         * for a 2000x1000 source; mipmaps are generated so that trilinear minification can be
         * used.
         */
        private fun createGaussianTexture(source: Texture): Texture {
            val spatialUnit = 1f / maxOf(source.width, source.height).toFloat()
            val factor = LTConsistentGaussianFilterProcessor(spatialUnit, 1f, 0.002f)
            val texture = factor.applyFilter(source)
            texture.generateMipmaps()
            texture.setFilters(GLES20.GL_LINEAR_MIPMAP_LINEAR, GLES20.GL_LINEAR)
            return texture
        }

        /**
         * The filter's reference size is the source's longest edge, and a single downstep count of
         * 3 is requested, so only the first result is used.
         */
        private fun createFilteredTexture(source: Texture): Texture {
            val inputSize = maxOf(source.width, source.height).toFloat()
            val scales = sortedSetOf(INPUT_DOWNSTEPS)
            val edgePreserveStrength = 0.05f
            val filtred = SeparableFilterFactory
                    .createBilateralFilter(edgePreserveStrength)
                    .filterByScale(source, inputSize, scales)[0]
            filtred.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR)
            return filtred
        }

        /**
         * The render target is a two-channel RG8 texture, so only the first two channels of the
         * conversion output are kept.
         */
        private fun createContrastTexture(source: Texture): Texture {
            val texture = Texture(source.size,
                    Texture.Type.RG8Unorm, true)
            Fbo(texture).use { fbo ->
                fbo.clear()
                ColorConvertionProcessor(source, fbo).use { converter ->
                    converter.render(ColorConvertionProcessor.Mode.ColorConversionRGBToYYYY)
                }
            }
            // Equalize the two channels with differently tuned CLAHE passes.
            val contrastChannels = ArrayList<Mat>()
            // The pixels are read back into a CPU Mat; the same CLAHE object is reused, so the
            // second clip limit and the 4x4 grid are set only after channel 0 has been processed
            // with limit 3.0 and the default grid.
            val contrastMat = texture.toMat()
            Core.split(contrastMat, contrastChannels)
            val clahe = Imgproc.createCLAHE()
            clahe.setClipLimit(3.0)
            clahe.apply(contrastChannels[0], contrastChannels[0])
            clahe.setClipLimit(0.8)
            clahe.setTilesGridSize(Size(4.0, 4.0))
            clahe.apply(contrastChannels[1], contrastChannels[1])
            // The equalized channels are merged back and uploaded into the same texture, replacing
            // what the GPU wrote.
            Core.merge(contrastChannels, contrastMat)
            texture.load(contrastMat)
            texture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR)
            return texture
        }

        /**
         * Smoothed, low-resolution copy of the source.
         */
        private fun createLargeScaleTexture(source: Texture): Texture {
            // A fixed reference edge of 64 and five downsteps are used, unlike the filtered
            // texture, which uses its own size and three.
            val inputSize = BILATERAL_FILTER_TARGET_EDGE_SIZE
            val scales = sortedSetOf(BILATERAL_FILTER_DOWNSTEPS)
            val edgePreserveStrength = 0.1f

            val bilateralFilter = SeparableFilterFactory
                    .createBilateralFilter(edgePreserveStrength)
            val smoothedTexture = bilateralFilter
                    .filterByScale(source, inputSize, scales)[0]
            smoothedTexture.setFilters(GLES20.GL_LINEAR, GLES20.GL_LINEAR)
            return smoothedTexture
        }

        const val INPUT_DOWNSTEPS = 3
        const val BILATERAL_FILTER_DOWNSTEPS = 5
        const val BILATERAL_FILTER_TARGET_EDGE_SIZE = 64f
    }
}
