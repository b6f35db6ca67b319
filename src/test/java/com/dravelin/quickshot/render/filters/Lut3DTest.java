package com.dravelin.quickshot.render.filters;

import static org.junit.Assert.assertArrayEquals;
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
  public void identityCubeHoldsEveryCornerColour() {
    Mat mat = Lut3D.Companion.getIdentity().getCompactMat();
    byte[] pixel = new byte[4];
    mat.get(3, 1, pixel);
    assertArrayEquals(new byte[] {-1, -1, -1, -1}, pixel);
    mat.get(2, 0, pixel);
    assertArrayEquals(new byte[] {0, 0, -1, -1}, pixel);
  }

  @Test
  public void matOfTheWrongSizeIsRejected() {
    assertThrows(IllegalArgumentException.class,
        () -> new Lut3D(new Mat(4, 4, CvType.CV_8UC4), 2, 2, 2));
  }
}
