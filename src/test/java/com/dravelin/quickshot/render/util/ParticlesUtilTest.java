/*
 * Tests three ParticlesUtil helpers: the density scale between two sizes, the mask of small bright
 * spots in an image, and clearing a target inside a rect wherever a mask is above an alpha
 * threshold.
 */
package com.dravelin.quickshot.render.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravelin.common.render.types.Size;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParticlesUtilTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  @Test
  public void densityScaleIsRelativeToTheReferenceInput() {
    // Against referenceSize, a 300x200 input scales by 0.0625; a 50x50 input against 708x912
    // scales by 0.25.
    assertEquals(0.0625f,
        ParticlesUtil.computeDensityScale(ParticlesUtil.referenceSize, Size.of(300, 200)), 1e-6f);
    assertEquals(0.25f,
        ParticlesUtil.computeDensityScale(Size.of(708, 912), Size.of(50, 50)), 1e-6f);
  }

  @Test
  public void maskMarksSmallBrightSpotsOnly() {
    Mat image = new Mat(256, 256, CvType.CV_8UC4, new Scalar(20, 20, 20, 255));
    // A 6x6 white square at (60, 60) on a dark grey background, with alpha left at 255.
    image.submat(new Rect(60, 60, 6, 6)).setTo(new Scalar(255, 255, 255, 255));

    Mat mask = ParticlesUtil.createMaskFromImage(image);

    assertEquals(image.size(), mask.size());
    // (62, 62) is inside the white square, so the mask is set there.
    assertTrue(mask.get(62, 62)[0] > 0);
    // A region far from the square holds no mask pixels.
    assertEquals(0, Core.countNonZero(mask.submat(new Rect(150, 150, 100, 100))));
  }

  @Test
  public void appliedMaskRemovesPixelsAboveAlphaInItsRegion() {
    Mat target = new Mat(10, 10, CvType.CV_8UC1, new Scalar(200));
    Mat faceMask = new Mat(5, 5, CvType.CV_8UC1, new Scalar(255));

    // The 5x5 mask is all 255, above the 127.5 threshold, so every target pixel in the rect (0, 0,
    // 5, 5) becomes 0, while (7, 7) lies outside it and keeps 200.
    ParticlesUtil.applyParticleMask(target, faceMask, 127.5f, new Rect(0, 0, 5, 5));

    assertEquals(0, target.get(2, 2)[0], 0);
    assertEquals(200, target.get(7, 7)[0], 0);
  }
}
