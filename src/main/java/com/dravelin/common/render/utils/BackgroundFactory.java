/*
 * Builds an OpenCV 3-channel 8-bit image filled with a diagonal gradient. createGradient computes
 * a blend factor for each pixel and asks interpolateColor to mix the two colours into one reused
 * Scalar.
 */
package com.dravelin.common.render.utils;

import com.dravelin.common.utils.math.MathUtils;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;

public class BackgroundFactory {
  public static Mat createGradient(int width, int height, Scalar startRGB, Scalar endRGB) {

    Mat mat = new Mat(new Size(width, height), CvType.CV_8UC3);

    Scalar rgb = new Scalar(0.0, 0.0, 0.0);

    // Calculate pixel color using alpha blending
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // The factor grows along x + y, from 0 at the top-left to 1 at the bottom-right. For 3x2,
        // the denominator is 3 and pixel (2, 1) gets 1.
        float alpha = (float) (x + y) / (height + width - 2);

        interpolateColor(alpha, startRGB, endRGB, rgb);

        double[] rgbDouble = new double[]{rgb.val[0], rgb.val[1], rgb.val[2]};
        // The first index is the row (y) and the second is the column (x).
        mat.put(y, x, rgbDouble);
      }
    }

    return mat;
  }

  /**
   * Writes the blend into resRGB instead of returning a new Scalar, so the caller can reuse one
   * object for every pixel; only the first three channels are set.
   */
  public static void interpolateColor(float alpDouble, Scalar sourceRGB, Scalar targetRGB,
                                       Scalar resRGB) {

    resRGB.val[0] = MathUtils.lerpDouble(alpDouble, sourceRGB.val[0], targetRGB.val[0]);
    resRGB.val[1] = MathUtils.lerpDouble(alpDouble, sourceRGB.val[1], targetRGB.val[1]);
    resRGB.val[2] = MathUtils.lerpDouble(alpDouble, sourceRGB.val[2], targetRGB.val[2]);

  }
}
