/*
 * Segments an image into a 512x512 mask using a TensorFlow Lite interpreter. segment first resizes
 * the bitmap into the resized Mat and feeds that image, or the original bitmap when it is already
 * 512x512, to the interpreter. SkyMask turns the two-channel float output into an 8-bit mask: it
 * takes channel 0, applies a guided filter that uses resized as the guide, and scales the result
 * by 255. resized is shared state between segment and the SkyMask built from it, so loadBitmap
 * must run before the mask is made.
 */
package com.dravelin.quickshot.render.nn;

import android.graphics.Bitmap;

import com.google.common.base.Preconditions;
import com.dravelin.common.nn.utils.Bitmaps;
import com.dravelin.common.render.utils.AutoCloseableMatWrapper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.tensorflow.lite.Interpreter;

public class SkyNNBinaryModel implements NeuralNetworkModelBuilder.NeuralNetworkModel {

    public final Interpreter interpreter;
    public Mat resized;

    public SkyNNBinaryModel(ByteBuffer buffer) {
        Interpreter.Options options = new Interpreter.Options();
        options.setUseNNAPI(false);
        interpreter = new Interpreter(buffer, options);
    }

    @Override
    public NeuralNetworkModelBuilder.Mask segment(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        loadBitmap(bitmap);
        // A bitmap already at 512x512 is fed directly; any other size is replaced by the resized
        // copy.
        if (bitmapHeight != 512 || bitmapWidth != 512) {
            bitmap = toBitmap();
        }

        ByteBuffer inputBuffer = Bitmaps.toByteBuffer(bitmap, 255.0f);
        ByteBuffer outputBuffer = Bitmaps.allocateOutputBuffer(bitmap, 2);
        interpreter.run(inputBuffer, outputBuffer);

        return new SkyMask(outputBuffer, bitmapWidth, bitmapHeight, resized);
    }

    public static class SkyMask implements NeuralNetworkModelBuilder.Mask {
        public Mat guide;
        public List<Mat> channels;
        public Mat result;
        public boolean disposed = false;

        public SkyMask(ByteBuffer outputBuffer, int bitmapWidth, int bitmapHeight, Mat resized) {

            // Color conversion code 1: RGBA to RGB
            Imgproc.cvtColor(resized, guide = new Mat(), Imgproc.COLOR_RGBA2RGB);
            // Wraps the interpreter output as 512x512 pixels of two float channels; split copies
            // them out, so the wrapper can release this Mat straight away.
            final Mat channelsMat = new Mat(512, 512, CvType.CV_32FC2, outputBuffer);
            try (AutoCloseableMatWrapper w = new AutoCloseableMatWrapper(channelsMat)) {
                Core.split(channelsMat, channels = new ArrayList<>(2));
            }

            // The guided filter needs an 8-bit guide, which holds because guide comes from a
            // bitmap.
            Mat filtered = getChannel(0);
            filtered.convertTo(result = new Mat(), CvType.CV_8UC1, 255.0);
            filtered.release();
        }

        @Override
        public Mat getMat() {
            Preconditions.checkState(!disposed, "Mask is disposed");
            // Returns a clone so the caller owns its copy, independent of dispose.
            return result.clone();
        }

        public final Mat guidedFilter(Mat predicted) {
            return GuidedFilter.guidedFilterDefault(predicted, guide);
        }

        public final Mat getChannel(int index) {
            Preconditions.checkElementIndex(index, 2);
            return guidedFilter(channels.get(index));
        }

        @Override
        public void dispose() {
            disposed = true;
            guide.release();
            // Releases the unfiltered channels that were kept after construction.
            channels.forEach(Mat::release);
            result.release();
        }
    }

    public final void loadBitmap(Bitmap bitmap) {
        // Releases the previous image so repeated calls do not pile up native memory.
        if (resized != null) {
            resized.release();
        }
        resized = new Mat();
        Mat mat = new Mat();
        try (AutoCloseableMatWrapper wrap = new AutoCloseableMatWrapper(mat)) {
            Utils.bitmapToMat(bitmap, mat);
            Imgproc.resize(mat, resized, new Size(512, 512));
        }

    }

    public final Bitmap toBitmap() {
        Bitmap resultBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(resized, resultBitmap);
        return resultBitmap;
    }

    @Override
    public void close() {
        interpreter.close();
    }
}
