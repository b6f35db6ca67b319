package com.dravelin.quickshot.render.nn;

import android.graphics.Bitmap;

import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

/**
 * Saliency, finds the part of an image that's most likely to be interesting to a viewer.
 *
 * This is a single use class that's used on a background thread only.
 */
public final class SaliencyNN implements NeuralNetworkModelBuilder.NeuralNetworkModel {
    public static final Size INPUT_SIZE = new Size(513, 513);

    public final Interpreter interpreter;

    public SaliencyNN(ByteBuffer buffer) {
        Interpreter.Options options = new Interpreter.Options();
        options.setUseNNAPI(false);
        interpreter = new Interpreter(buffer, options);
    }

    /** Runs the interpreter and returns the second channel of its 513x513 output */
    public final Mat runInterpreter(Mat rgbMat) {
        ByteBuffer inputBuffer = NNUtils.matToByteBuffer(rgbMat, 1.0f);
        ByteBuffer outputBuffer = NNUtils.allocateFloatBuffer((int) rgbMat.total(), 2);

        interpreter.run(inputBuffer, outputBuffer);

        // The output holds two float channels per pixel of the 513x513 input. Only channel 1 is
        // returned.
        final Mat outputRGB = new Mat((int)INPUT_SIZE.width, (int)INPUT_SIZE.height, CvType.CV_32FC2, outputBuffer);
        List<Mat> channels = new ArrayList<>(2);
        Core.split(outputRGB, channels);
        outputRGB.release();
        channels.get(0).release();

        return channels.get(1);
    }

    /**
     * Resizes the rgbMat to fit INPUT_SIZE and pads it so that it's in the center and the rest
     * is 0s. Returns the rect of the original image within the padded matrix.
     */
    public final Rect padToInputSize(Mat rgbMat) {
        // Works in place on rgbMat. Example: a 1026x513 image gets ratio 0.5 and target 513x256,
        // then 257 rows of padding split 128 above and 129 below. The returned rect is (0, 128,
        // 513, 256). An odd padding puts the extra pixel at the bottom or right.
        Size size = rgbMat.size();
        if (!size.equals(INPUT_SIZE)) {

            double ratioWidth = INPUT_SIZE.height / size.height;
            double ratioHeight = INPUT_SIZE.height / size.width;
            double ratio = Math.min(ratioWidth, ratioHeight);
            int newWidth = (int)(size.width * ratio);
            int newHeight = (int)(size.height * ratio);

            Imgproc.resize(rgbMat, rgbMat, new Size(newWidth, newHeight));
        }
        size = rgbMat.size();

        int paddingHeight = (int) (INPUT_SIZE.height - size.height);
        int paddingWidth = (int) (INPUT_SIZE.width - size.width);
        int topPadding = paddingHeight / 2;
        int bottomPadding = paddingHeight - topPadding;
        int leftPadding = paddingWidth / 2;
        int rightPadding = paddingWidth - leftPadding;

        Core.copyMakeBorder(rgbMat, rgbMat, topPadding, bottomPadding,
                leftPadding, rightPadding, Core.BORDER_CONSTANT);

        return new Rect(leftPadding, topPadding, (int)size.width, (int)size.height);
    }

    @Override
    public SaliencyMask segment(Bitmap bitmap) {
        Mat rgbMat = new Mat();
        Mat mask = null;
        try {
            Utils.bitmapToMat(bitmap, rgbMat);

            // Fit the image into the square input size, padding the rest with 0s
            Rect boundRect = padToInputSize(rgbMat);
            mask = runInterpreter(rgbMat);


            // Take just the inner rect relevant to the images
            Mat fullMask = mask;
            mask = fullMask.submat(boundRect);
            fullMask.release();

            // Scale back to the source size
            Imgproc.resize(mask, mask, new Size(bitmap.getWidth(), bitmap.getHeight()));

            return new SaliencyMask(mask);
        } finally {
            // SaliencyMask converts into its own Mat, so releasing mask here leaves the returned
            // result intact.
            if (mask != null) {
                mask.release();
            }
            rgbMat.release();
        }
    }

    @Override
    public void close() {
        interpreter.close();
    }

    public class SaliencyMask implements NeuralNetworkModelBuilder.Mask {
        public Mat mat;
        /**
         * Keeps its own copy, so the caller may release the Mat it passed in. Example: a value of
         * 0.5 becomes 128, and values above 1 saturate at 255.
         */
        public SaliencyMask(Mat mat) {
            Preconditions.checkNotNull(mat);
            // Scales the mask by 255 into 8-bit values.
            this.mat = new Mat();
            mat.convertTo(this.mat, CvType.CV_8UC1, 255.0);
        }

        @Override
        public Mat getMat() {
            Preconditions.checkState(mat != null, "Mask is disposed");
            // Each call returns a fresh clone that the caller must release.
            return mat.clone();
        }

        @Override
        public void dispose() {
            // A second call does nothing.
            if (mat != null) {
                mat.release();
                mat = null;
            }
        }
    }
}
