package com.dravelin.quickshot.render.nn.inpainting;

import com.dravelin.common.render.utils.CVPreconditions;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class InpaintingPostProcessing
{
    /**
     * Runs the native guided inpainting post-processing on the given images.
     * @param inputImage Original image before inpainting
     * @param inputMask Processed input mask, of the same size as inputImage
     * @param guideImage Inpainted image
     * @param resultImage Result image
     */
    public static void postProcess(Mat inputImage, Mat inputMask,
                                   Mat guideImage, Mat resultImage)
    {
        // The three images share one element type and the mask has another. Only the mask is
        // checked against the input's size, so the guide and result sizes are not checked here.
        CVPreconditions.INSTANCE.requireCvType(inputImage, CvType.CV_8UC4);
        CVPreconditions.INSTANCE.requireCvType(inputMask, CvType.CV_8UC1);
        CVPreconditions.INSTANCE.requireCvType(guideImage, CvType.CV_8UC4);
        CVPreconditions.INSTANCE.requireCvType(resultImage, CvType.CV_8UC4);
        CVPreconditions.INSTANCE.requireSameSize(inputImage, inputMask);

        nativeGuidedInpainting(inputImage.nativeObj, inputMask.nativeObj,
                guideImage.nativeObj, resultImage.nativeObj);
    }

    /**
     * Takes raw native Mat addresses, so the Java Mats must stay alive until this call returns.
     */
    public static native void nativeGuidedInpainting(
            long inputImageAddr, long inputMaskAddr, long guideImageAddr, long resultImageAddr);
}
