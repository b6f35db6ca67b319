/*
 * Checks that Lut3D rejects a Mat whose size does not fit the given dimensions.
 */
package com.dravelin.quickshot.render.filters;

import static org.junit.Assert.assertThrows;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Lut3DTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  @Test
  public void matOfTheWrongSizeIsRejected() {
    assertThrows(IllegalArgumentException.class,
        () -> new Lut3D(new Mat(4, 4, CvType.CV_8UC4), 2, 2, 2));
  }
}
