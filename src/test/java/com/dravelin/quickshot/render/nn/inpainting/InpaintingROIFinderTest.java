/*
 * Tests findROI, which picks the part of a mask image to give an inpainting network and the size
 * that part takes at the network's input, given a base input size.
 */
package com.dravelin.quickshot.render.nn.inpainting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InpaintingROIFinderTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  @Test
  public void emptyMaskGivesEmptyRoi() {
    // An all-zero mask selects nothing, so both results are zero-sized.
    InpaintingROI roi = InpaintingROIFinderKt.findROI(Mat.zeros(100, 100, CvType.CV_8UC1), 64);
    assertEquals(new Rect(), roi.getRoiInSourceImage());
    assertEquals(new Size(), roi.getSizeInNN());
  }

  @Test
  public void roiCoversTheSelectionAndStaysInTheMask() {
    Mat mask = Mat.zeros(1200, 1600, CvType.CV_8UC1);
    // The selection spans x 1400 to 1550 and y 100 to 160, near the right edge of the 1600-wide
    // mask.
    Rect selection = new Rect(1400, 100, 150, 60);
    mask.submat(selection).setTo(new Scalar(255));

    InpaintingROI roi = InpaintingROIFinderKt.findROI(mask, 256);

    Rect r = roi.getRoiInSourceImage();
    // Rect.contains excludes the right and bottom edges, so containing br() means r reaches at
    // least one pixel past the selection.
    assertTrue(r.contains(selection.tl()) && r.contains(selection.br()));
    assertTrue(r.x >= 0 && r.y >= 0 && r.x + r.width <= 1600 && r.y + r.height <= 1200);
    // The estimate for a 150x60 box fits in the mask: a square ROI, pushed left of the edge, and
    // the NN keeps its base size.
    assertEquals(854, r.width);
    assertEquals(854, r.height);
    // At width 854 the ROI's right edge sits exactly at 1600, the mask's width.
    assertEquals(1600 - 854, r.x);
    assertEquals(new Size(256, 256), roi.getSizeInNN());
  }

  @Test
  public void roiLimitedByTheMaskShrinksTheNnInput() {
    Mat mask = Mat.zeros(300, 400, CvType.CV_8UC1);
    mask.submat(new Rect(50, 50, 300, 200)).setTo(new Scalar(255));

    InpaintingROI roi = InpaintingROIFinderKt.findROI(mask, 512);

    // The ROI covers the whole 400x300 mask, its largest possible extent.
    assertEquals(new Rect(0, 0, 400, 300), roi.getRoiInSourceImage());
    Size nn = roi.getSizeInNN();
    // For a 4:3 ROI with base 512, the network size is under 512, wider than it is high, and a
    // multiple of 4 on both sides.
    assertTrue(nn.width < 512 && nn.height < nn.width && nn.width % 4 == 0 && nn.height % 4 == 0);
  }
}
