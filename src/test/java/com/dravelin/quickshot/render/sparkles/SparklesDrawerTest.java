/*
 * Tests SparklesDrawer.generateSparkles on a 40x20 mask whose left quarter is set. It checks that
 * the count stays in range, every position falls in the set area, types stay below the configured
 * count and sizes follow the mask's aspect. It then checks that a second call with the same mask
 * gives the same sparkles.
 */
package com.dravelin.quickshot.render.sparkles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravelin.common.render.gpu.Texture;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SparklesDrawerTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  @Test
  public void sparklesSpawnOnTheMaskOnlyAndRepeatForTheSameMask() {
    SparklesDrawer drawer = new SparklesDrawer(RuntimeEnvironment.getApplication(),
        new Texture(400, 200, Texture.Type.RGBA8Unorm, true), null);
    SparklesConfiguration config = SparklesConfiguration.builder().setTypeCount(3)
        .setMinSize(0.1f).setMaxSize(0.2f).setDensity(1f).build();
    Mat mask = Mat.zeros(20, 40, CvType.CV_8UC1);
    // Columns 0 to 9 are set, so a sparkle's normalized x must be below 10 / 40 = 0.25.
    mask.submat(new Rect(0, 0, 10, 20)).setTo(new Scalar(255));

    drawer.generateSparkles(config, mask, 0.5f);

    int count = drawer.sparkles.size();
    // The set area is 200 pixels; the count is only checked to lie strictly between 40 and 160.
    assertTrue(count > 40 && count < 160);
    for (SparklesDrawer.Sparkle sparkle : drawer.sparkles) {
      assertTrue(sparkle.position.x < 10 / 40f);
      assertTrue(sparkle.type < 3);
      // The mask is twice as wide as high: a square shard is half as wide in normalized units.
      assertEquals(sparkle.size.getWidth() * 2, sparkle.size.getHeight(), 1e-6f);
    }
    float firstX = drawer.sparkles.get(0).position.x;
    // The same config and mask must give the same count and the same first position, so generation
    // repeats for equal inputs.
    drawer.generateSparkles(config, mask, 0.5f);
    assertEquals(count, drawer.sparkles.size());
    assertEquals(firstX, drawer.sparkles.get(0).position.x, 0f);
  }
}
