package com.dravelin.quickshot.render.util;

import androidx.annotation.Nullable;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.math.DoubleMath;
import com.dravelin.common.render.types.Size;
import com.dravelin.common.utils.math.MathUtils;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public final class ParticlesUtil {
    public static final Size referenceSize = Size.builder().setWidth(1416).setHeight(1824).build();

    /** Returns the density scale for the given input and output sizes, relative to the reference size. */
    public static float computeDensityScale(Size inputSize, Size outputSize) {
        Preconditions.checkState(inputSize.width() > 0 && inputSize.height() > 0);
        Preconditions.checkState(outputSize.width() > 0 && outputSize.height() > 0);
        // The output area cancels, so the result equals referenceArea / (16 * inputArea). An input
        // of 1416x1824 gives 0.0625, and an input of 708x912 gives 0.25.
        float lowResAabbScale = 1 / 16f;
        float outputAabbScale = (inputSize.width() * inputSize.height()) / ((float)(outputSize.width() * outputSize.height()));
        float density = lowResAabbScale / outputAabbScale;

        float refAabbScale = (referenceSize.width() * referenceSize.height()) / ((float)(outputSize.width() * outputSize.height()));

        return density * refAabbScale;
    }

    /**
     * Detects and creates a grayscale particle mask of the image.
     * @param rgbaImage 8-bit image
     * @return grayscale mask
     */
    public static Mat createParticleMask(Mat rgbaImage) {
        Preconditions.checkState(rgbaImage.type() == CvType.CV_8U);

        return ParticlesUtil.buildParticleMask(
                rgbaImage,
                0.15f,
                100,
                10,
                7
        );
    }

    /**
     * Multi-channel input is converted as RGBA. Only the temporary gray Mat is released, and
     * srcImage stays owned by the caller.
     */
    public static Mat createMaskFromImage(Mat srcImage) {
        // Convert mat to grayscale
        Mat grayscale = new Mat();
        try {
            if (srcImage.channels() > 1) {
                Imgproc.cvtColor(srcImage, grayscale, Imgproc.COLOR_RGBA2GRAY);
            } else {
                grayscale = srcImage;
            }
            // Build the particle mask from the grayscale image
            return createParticleMask(grayscale);
        } finally {
            if (grayscale != srcImage) {
                grayscale.release();
            }
        }
    }

    /**
     * Detects and creates a grayscale particle mask of an image.
     * @param rgbaImage 8-bit image
     * @param blurThreshold Threshold applied to the filtered response at each level.
     * @param brightnessThreshold Second value applied to the filtered response at each level.
     * @param blurIterations Number of the smallest pyramid levels taken into account, at least 1.
     * @param clusterFilter Number of the smallest levels left out, clamped to [0, blurIterations - 1].
     * @return grayscale mask
     */
    @VisibleForTesting
    public static Mat buildParticleMask(
            Mat rgbaImage,
            float blurThreshold,
            float brightnessThreshold,
            int blurIterations,
            int clusterFilter) {
        Mat blurredImage = new Mat();
        Mat removedClusters = new Mat();
        try {
            // blurIterations below 1 counts as 1, and clusterFilter is clamped so at least one
            // level contributes. The number of contributing levels is clusterSize - clusterRemove
            // unless the max() floors below kick in.
            final int clusterSize = Math.max(blurIterations, 1);
            final int clusterRemove = MathUtils.clampInt(clusterFilter, 0, clusterSize - 1);

            // If the rounded log2 term is 10, the defaults (10, 7) give kernelSize 3 and
            // removeSize 0, so three halvings are done and all three contribute.
            final int kernelSize = Math.max((int) Math.round(DoubleMath.log2(Math.min(rgbaImage.rows(), rgbaImage.cols()))) - clusterRemove, 1);
            // The first removeSize levels are blurred and halved but add nothing to the mask.
            final int removeSize = Math.max((int) Math.round(DoubleMath.log2(Math.min(rgbaImage.rows(), rgbaImage.cols()))) - clusterSize, 0);

            // normalize image to [0,1]
            rgbaImage.convertTo(blurredImage, CvType.CV_32FC1, 1 / 255.0);
            org.opencv.core.Size blurAmount = new org.opencv.core.Size(5, 5);
            org.opencv.core.Size noBorder = new org.opencv.core.Size(0, 0);

            // blur and halve the image on each level
            for (int i = 0; i < kernelSize; i++) {
                Imgproc.GaussianBlur(blurredImage, blurredImage, blurAmount, 0);
                Imgproc.resize(blurredImage, blurredImage, noBorder, 0.5, 0.5);

                if (i >= removeSize) {
                    // create mat to compile clusters
                    if (i == removeSize) {
                        // Created at the first contributing level, which is the largest
                        // contributing resolution. Smaller later levels are resized up to this
                        // size.
                        removedClusters.create(blurredImage.size(), blurredImage.type());
                        removedClusters.setTo(new Scalar(0));
                    }

                    Mat laplacianEdges = new Mat();
                    Imgproc.Laplacian(blurredImage, laplacianEdges, CvType.CV_32FC1);
                    Mat edgedSky = laplacianEdges.mul(blurredImage);
                    laplacianEdges.release();
                    // THRESH_TRUNC caps values at the threshold, and the maxval of 0 is ignored in
                    // this mode.
                    Imgproc.threshold(edgedSky, edgedSky, -blurThreshold, 0, Imgproc.THRESH_TRUNC);
                    Core.add(edgedSky, new Scalar(blurThreshold), edgedSky);
                    Core.multiply(edgedSky, new Scalar(-brightnessThreshold), edgedSky);
                    Imgproc.threshold(edgedSky, edgedSky, 1, 0, Imgproc.THRESH_TRUNC);

                    // expand current clusters
                    Imgproc.resize(edgedSky, edgedSky, removedClusters.size());
                    // merge clusters
                    Core.add(removedClusters, edgedSky, removedClusters);
                    edgedSky.release();
                    // normalize to [0,1]
                    Imgproc.threshold(removedClusters, removedClusters, 1, 0, Imgproc.THRESH_TRUNC);
                }
            }

            // The 255 scale maps [0,1] to [0,255]. The returned mask is resized back to the input
            // size and is owned by the caller.
            Mat clusterMask = new Mat();
            // revert to unsigned 8bit integer
            removedClusters.convertTo(clusterMask, CvType.CV_8U, 255);

            Imgproc.resize(clusterMask, clusterMask, rgbaImage.size());

            return clusterMask;
        } finally {
            // Intermediates are released on every path, including exceptions. The returned
            // clusterMask is not among them.
            blurredImage.release();
            removedClusters.release();
        }
    }

    /**
     * Apply a thresholded particle mask on an image.
     * @param targetImage Mutable RGBA image or grayscale which the mask will be applied to.
     * @param particleMask Grayscale mask.
     * @param alpha Input range [0,255]
     * @param maskRegion Region in targetImage which the mask will be applied to.
     */
    public static void applyParticleMask(
            Mat targetImage,
            Mat particleMask,
            float alpha,
            @Nullable Rect maskRegion) {

        Preconditions.checkState(alpha >= 0 && alpha <= 255);
        Preconditions.checkState(targetImage.type() == CvType.CV_8U);
        Preconditions.checkState(particleMask.type() == CvType.CV_8U);

        Mat srcCpy = new Mat();
        Mat fullSrc = new Mat();
        Mat finalBuffer = new Mat();
        try {
            // A null or empty region means the whole target image.
            if (maskRegion == null || maskRegion.area() <= 0) {
                maskRegion = new Rect(0, 0, targetImage.cols(), targetImage.rows());
            }

            // When the sizes already match, the caller's mask is used directly and is never
            // released here.
            if (!particleMask.size().equals(maskRegion.size())) {
                Imgproc.resize(particleMask, srcCpy, maskRegion.size());
            } else {
                srcCpy = particleMask;
            }

            // A region smaller than the target is placed into a zero-filled full-size canvas, so
            // pixels outside the region get 0.
            if (!targetImage.size().equals(srcCpy.size())) {
                fullSrc = new Mat(targetImage.size(), targetImage.type(), new Scalar(0));
                srcCpy.copyTo(fullSrc.submat(maskRegion));
            } else {
                fullSrc = srcCpy;
            }

            // Type 0 is THRESH_BINARY, so mask values above alpha become 255 and all others become
            // 0. An alpha of 255 therefore yields an all-zero mask.
            Imgproc.threshold(fullSrc, finalBuffer, alpha, 255, 0);
            Core.subtract(targetImage, finalBuffer, targetImage);
        } finally {
            // Only Mats created in this method are released, because particleMask belongs to the
            // caller.
            if (srcCpy != particleMask) {
                srcCpy.release();
            }
            if (fullSrc != particleMask) {
               fullSrc.release();
            }
            finalBuffer.release();
        }
    }
}
