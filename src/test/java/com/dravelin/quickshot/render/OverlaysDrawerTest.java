/*
 * Tests OverlaysDrawer's geometry and how it reads element items: the matrices that map a unit
 * quad onto a rect, the ones that map it into mask coordinates, and the per-overlay values taken
 * from JSON. The drawer gets an AssetLoader that returns a blank 40x20 bitmap for any name, a
 * 1000x800 size and two fresh NeuralNetworkResultProviders, so no real assets or networks load.
 */
package com.dravelin.quickshot.render;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.renderscript.Matrix4f;

import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.OverlayItem;
import com.dravelin.quickshot.session.db.TypeConverters;
import com.google.common.collect.ImmutableList;
import com.dravelin.quickshot.render.nn.NeuralNetworkResultProvider;
import com.dravelin.quickshot.render.util.AssetLoader;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlaysDrawerTest {
  private final OverlaysDrawer drawer = new OverlaysDrawer(RuntimeEnvironment.getApplication(),
      new AssetLoader(RuntimeEnvironment.getApplication(), null) {
        @Override public Bitmap loadBitmap(String name) {
          return Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        }

        @Override public Size getImageSize(String name) {
          return Size.of(40, 20);
        }
      }, Size.of(1000, 800),
      new NeuralNetworkResultProvider(), new NeuralNetworkResultProvider());

  @BeforeClass
  public static void loadOpenCv() {
    // Loads the native code of OpenCV's Java bindings once for the class, before any test runs.
    System.loadLibrary("opencv_java4");
  }

  /**
   * Applies m to the point (x, y, 0, 1) and compares the x and y results; Matrix4f's array is
   * column-major, so a[0], a[4] and a[12] form the first row and a[1], a[5] and a[13] the second.
   */
  private static void assertMaps(Matrix4f m, float x, float y, float expectedX, float expectedY) {
    float[] a = m.getArray();
    assertEquals(expectedX, a[0] * x + a[4] * y + a[12], 1e-3f);
    assertEquals(expectedY, a[1] * x + a[5] * y + a[13], 1e-3f);
  }

  @Test
  public void unitQuadIsPlacedOnTheRectAndTurnedAboutItsCentre() {
    // The rect is 200 wide and 100 high, from (100, 200) to (300, 300).
    RectF rect = new RectF(100, 200, 300, 300);
    Matrix4f straight = drawer.createOverlayTransform(rect, 0);
    // With no rotation the quad's corners land on the rect's top-left and bottom-right.
    assertMaps(straight, 0, 0, 100, 200);
    assertMaps(straight, 1, 1, 300, 300);

    // Turned 180 degrees about the centre (200, 250), the origin goes to the opposite corner (300,
    // 300) and the quad's centre stays at (200, 250).
    Matrix4f turned = drawer.createOverlayTransform(rect, 180);
    assertMaps(turned, 0, 0, 300, 300);
    assertMaps(turned, 0.5f, 0.5f, 200, 250);
  }

  @Test
  public void maskTransformFollowsTheRectInsideTheImage() {
    // A 200x100 rect centred at (600, 400) in a 1000x800 image.
    Matrix4f mask = drawer.createMaskTransform(new RectF(500, 350, 700, 450), 0, Size.of(1000, 800));
    // The centre (600, 400) over 1000x800 gives (0.6, 0.5); the corner (500, 350) gives (0.5,
    // 0.4375), since 350 / 800 = 0.4375.
    assertMaps(mask, 0.5f, 0.5f, 0.6f, 0.5f);
    assertMaps(mask, 0, 0, 0.5f, 0.4375f);
  }

  @Test
  public void elementIsDrawnWithTheValuesStoredUnderEachJsonKey() throws IOException {
    // Every checked key has its own distinct value, so a value read from the wrong key shows up as
    // a mismatch.
    OverlayItem item = TypeConverters.moshi.adapter(OverlayItem.class).fromJson(
        "{\"name\":\"EL01.png\",\"center\":[0.5,0.5],\"scale\":0.3,\"rotation\":30,"
            + "\"opacity\":0.4,\"foregroundOpacity\":0.7,\"portraitOpacity\":0.9}");
    // One item gives one overlay, taken at index 0.
    OverlaysDrawer.Overlay overlay = drawer.createElementOverlays(
        ElementModel.builder().setItems(ImmutableList.of(item)).build()).get(0);
    assertEquals(30f, overlay.rotation, 0);
    assertEquals(0.4f, overlay.overlayOpacity, 0);
    assertEquals(0.7f, overlay.foregroundOpacity, 0);
    assertEquals(0.9f, overlay.portraitOpacity, 0);
  }
}
