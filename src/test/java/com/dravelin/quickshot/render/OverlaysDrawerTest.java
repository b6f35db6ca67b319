package com.dravelin.quickshot.render;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;
import android.renderscript.Matrix4f;

import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.render.nn.NeuralNetworkResultProvider;
import com.dravelin.quickshot.render.util.AssetLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlaysDrawerTest {
  private final OverlaysDrawer drawer = new OverlaysDrawer(RuntimeEnvironment.getApplication(),
      new AssetLoader(RuntimeEnvironment.getApplication(), null), Size.of(1000, 800),
      new NeuralNetworkResultProvider(), new NeuralNetworkResultProvider());

  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  private static void assertMaps(Matrix4f m, float x, float y, float expectedX, float expectedY) {
    float[] a = m.getArray();
    assertEquals(expectedX, a[0] * x + a[4] * y + a[12], 1e-3f);
    assertEquals(expectedY, a[1] * x + a[5] * y + a[13], 1e-3f);
  }

  @Test
  public void unitQuadIsPlacedOnTheRectAndTurnedAboutItsCentre() {
    RectF rect = new RectF(100, 200, 300, 300);
    Matrix4f straight = drawer.createOverlayTransform(rect, 0);
    assertMaps(straight, 0, 0, 100, 200);
    assertMaps(straight, 1, 1, 300, 300);

    Matrix4f turned = drawer.createOverlayTransform(rect, 180);
    assertMaps(turned, 0, 0, 300, 300);
    assertMaps(turned, 0.5f, 0.5f, 200, 250);
  }

  @Test
  public void maskTransformFollowsTheRectInsideTheImage() {
    // A 200x100 rect centred at (600, 400) in a 1000x800 image.
    Matrix4f mask = drawer.createMaskTransform(new RectF(500, 350, 700, 450), 0, Size.of(1000, 800));
    assertMaps(mask, 0.5f, 0.5f, 0.6f, 0.5f);
    assertMaps(mask, 0, 0, 0.5f, 0.4375f);
  }
}
