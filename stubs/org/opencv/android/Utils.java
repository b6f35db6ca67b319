// Stand-in for org.opencv.android.Utils of the OpenCV Android SDK, which no registry serves (the
// desktop OpenCV jar has no Android part): copies pixels between an Android Bitmap (ARGB colours)
// and an OpenCV Mat (RGBA bytes, CV_8UC4).
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {

  private Utils() {
  }

  /** Makes mat a CV_8UC4 RGBA image of the bitmap's size holding its pixels. */
  public static void bitmapToMat(Bitmap bitmap, Mat mat) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] colors = new int[width * height];
    bitmap.getPixels(colors, 0, width, 0, 0, width, height);
    byte[] rgba = new byte[colors.length * 4];
    for (int i = 0; i < colors.length; i++) {
      int color = colors[i];
      rgba[i * 4] = (byte) (color >> 16);
      rgba[i * 4 + 1] = (byte) (color >> 8);
      rgba[i * 4 + 2] = (byte) color;
      rgba[i * 4 + 3] = (byte) (color >>> 24);
    }
    mat.create(height, width, CvType.CV_8UC4);
    mat.put(0, 0, rgba);
  }

  /**
   * Writes the mat's pixels into the bitmap, which must be of the same size. The mat is CV_8UC4
   * (RGBA), CV_8UC3 (RGB) or CV_8UC1 (grey).
   */
  public static void matToBitmap(Mat mat, Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    if (mat.cols() != width || mat.rows() != height) {
      throw new IllegalArgumentException("mat is " + mat.cols() + "x" + mat.rows()
          + " but bitmap is " + width + "x" + height);
    }
    Mat rgbaMat = new Mat();
    if (mat.type() == CvType.CV_8UC1) {
      Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_GRAY2RGBA);
    } else if (mat.type() == CvType.CV_8UC3) {
      Imgproc.cvtColor(mat, rgbaMat, Imgproc.COLOR_RGB2RGBA);
    } else if (mat.type() == CvType.CV_8UC4) {
      mat.copyTo(rgbaMat);
    } else {
      throw new IllegalArgumentException("mat type " + CvType.typeToString(mat.type())
          + " is not CV_8UC1, CV_8UC3 or CV_8UC4");
    }
    byte[] rgba = new byte[width * height * 4];
    rgbaMat.get(0, 0, rgba);
    rgbaMat.release();
    int[] colors = new int[width * height];
    for (int i = 0; i < colors.length; i++) {
      colors[i] = (rgba[i * 4 + 3] & 0xFF) << 24 | (rgba[i * 4] & 0xFF) << 16
          | (rgba[i * 4 + 1] & 0xFF) << 8 | (rgba[i * 4 + 2] & 0xFF);
    }
    bitmap.setPixels(colors, 0, width, 0, 0, width, height);
  }
}
