// Stand-in for the maker's native colour transfer (com.dravelin.tech_transfer.color_transfer,
// library "tech_transfer"), which is not in the project. The real one computes a look-up table that
// moves the image's colours towards the sky's. This one returns the identity table: colours stay
// as they are.
package com.dravelin.tech_transfer.color_transfer;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public final class ColorTransferProcessor {
  /** Entries per colour axis of the table. */
  private static final int LUT_SIZE = 16;

  private ColorTransferProcessor() {
  }

  /**
   * A 3-D colour table as an RGBA CV_8UC4 strip, LUT_SIZE wide and LUT_SIZE² high: red runs along
   * a row, and row g + LUT_SIZE * b holds green g and blue b (the layout of the filters' Lut3D).
   * Here it is the identity, whatever the input, sky and strength.
   */
  public static Mat computeColorTransfer(Mat input, Mat sky, float strength) {
    byte[] rgba = new byte[LUT_SIZE * LUT_SIZE * LUT_SIZE * 4];
    int i = 0;
    for (int b = 0; b < LUT_SIZE; b++) {
      for (int g = 0; g < LUT_SIZE; g++) {
        for (int r = 0; r < LUT_SIZE; r++) {
          rgba[i++] = level(r);
          rgba[i++] = level(g);
          rgba[i++] = level(b);
          rgba[i++] = (byte) 255;
        }
      }
    }
    Mat lut = new Mat(LUT_SIZE * LUT_SIZE, LUT_SIZE, CvType.CV_8UC4);
    lut.put(0, 0, rgba);
    return lut;
  }

  private static byte level(int index) {
    return (byte) Math.round(index * 255f / (LUT_SIZE - 1));
  }
}
