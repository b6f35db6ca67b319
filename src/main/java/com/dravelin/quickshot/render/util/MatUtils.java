/*
 * OpenCV conversions: reducing a Mat to one gray channel by its channel count, and copying a Mat
 * into a new ARGB_8888 Bitmap.
 */
package com.dravelin.quickshot.render.util;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public final class MatUtils {

    public static Mat toGrayscale(Mat mat) {
        // A one-channel input is returned as the same object, not a copy.
        if (mat.channels() == 1)
            return mat;
        if (mat.channels() == 3) {
            final Mat gray = new Mat();
            Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGB2GRAY);
            return gray;
        } else if (mat.channels() == 4) {
            final Mat gray = new Mat();
            Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGBA2GRAY);
            return gray;
        }
        // Channel counts other than 1, 3 or 4 are rejected.
        throw new RuntimeException();
    }

    public static Bitmap toBitmap(Mat mat) {
        // The bitmap takes the Mat's width and height so matToBitmap fills it exactly.
        Bitmap bitmap = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }

}
