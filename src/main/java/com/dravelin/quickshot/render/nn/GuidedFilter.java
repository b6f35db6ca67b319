package com.dravelin.quickshot.render.nn;

import com.google.common.base.Preconditions;

import io.reactivex.annotations.NonNull;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.ximgproc.Ximgproc;

/**
 * Guided filter helpers built on OpenCV's ximgproc module.
 */
public final class GuidedFilter {
    /** Applies the guided filter with radius 4 and eps 650.25; the guide must have 8-bit depth. */
    public static Mat guidedFilterDefault(@NonNull Mat src, @NonNull Mat guide) {
        Preconditions.checkArgument(CvType.depth(guide.type()) == CvType.CV_8U);
        return guidedFilter(src, guide, 4, 650.25);
    }

    /** Applies the guided filter to src, using guide as the guidance image. */
    public static Mat guidedFilter(@NonNull Mat src, @NonNull Mat guide, int radius, double eps) {
        final Mat mask = new Mat();
        // OpenCV takes the guide first and the source second, and depth -1 keeps the source depth.
        // The caller owns the returned Mat and must release it.
        Ximgproc.guidedFilter(guide, src, mask, radius, eps, -1);
        return mask;
    }
}
