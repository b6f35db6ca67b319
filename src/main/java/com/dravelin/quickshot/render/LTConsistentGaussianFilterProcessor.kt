/*
 * Blurs a texture with a separable Gaussian, deriving the downsampling factor and the kernel width
 * from the spatial unit, the Gaussian factor and sigma, and writing output at a quarter of the
 * source size.
 */
package com.dravelin.quickshot.render

import com.dravelin.common.render.gpu.Texture
import com.dravelin.quickshot.filters.SeparableFilterFactory
import kotlin.math.sqrt

internal class LTConsistentGaussianFilterProcessor(val spatialUnit: Float,
                                         val gaussianFactor: Float,
                                         val blurSigma: Float) {
    fun applyFilter(source: Texture): Texture {
        val baseSamplingDensity = 6f
        val desiredSamplingDensity = baseSamplingDensity
        val sampleUnit = spatialUnit * desiredSamplingDensity / gaussianFactor

        val preGaussianUnit = sampleUnit
        val postGaussianUnit = spatialUnit
        val gaussianPostMulSquared = blurSigma * blurSigma

        // With spatialUnit 0.0005, factor 1 and sigma 0.002, sampleUnit is 0.003, and 4e-6 / 9e-6
        // rounds up to a downsampling of 1.
        val filterDownsampling = Math.ceil((gaussianPostMulSquared / (preGaussianUnit * preGaussianUnit)).toDouble()).toFloat()

        val postDownsampledSigma = blurSigma / sqrt(filterDownsampling)
        // The kernel width is always odd; continuing the example, 0.002 / 0.0005 is about 4, which
        // gives 9 taps.
        val kernelSize = (Math.ceil((gaussianFactor * postDownsampledSigma / postGaussianUnit).toDouble()).toFloat() * 2f + 1f).toInt()

        val outputSize = source.size.scaled(0.25f).toSize()

        // The filter receives 2σ² as its second argument, and only the first result is returned.
        return SeparableFilterFactory
                .consistentGaussianFilter(kernelSize, 2f * blurSigma * blurSigma)
                .filterIterations(source, outputSize, sortedSetOf(filterDownsampling.toInt()))[0]
    }
}
