/*
 * Checks the watermark drawer under Robolectric with OpenCV's native library loaded. A draw with
 * the watermark flag on loads a 120 by 40 texture and marks its positions valid, and a draw with
 * it off drops the texture. Placement is then checked directly through computeWatermarkRect for
 * rotations 0 to 2, rotateTexCoords for one quarter turn, and updateVertices refusing content too
 * narrow for the edit size.
 */
package com.dravelin.quickshot.render.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.RectF;

import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.render.PresentationModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WatermarkDrawerTest {
  private final WatermarkDrawer drawer = new WatermarkDrawer(RuntimeEnvironment.getApplication());
  private final WatermarkSizeProvider sizes =
      new WatermarkSizeProvider(RuntimeEnvironment.getApplication());

  @BeforeClass
  public static void loadOpenCv() {
    // Loaded once for the class, before any drawer is used by a test.
    System.loadLibrary("opencv_java4");
  }

  /**
   * All four rectangles of the model are the same box from the origin, so only the size and the
   * number of quarter rotations differ between calls.
   */
  private static PresentationModel frame(float width, float height, int rotations) {
    com.dravelin.common.render.types.RectF rect =
        com.dravelin.common.render.types.RectF.of(0, 0, width, height);
    return PresentationModel.builder().setContent(rect).setViewport(rect).setVisibleContent(rect)
        .setViewportContent(rect).setNumRotations(rotations).build();
  }

  @Test
  public void watermarkIsLoadedPlacedAndDroppedWithTheFlag() {
    drawer.draw(frame(1000, 800, 0), WatermarkDrawData.create(true, sizes.getExportSizeFunction()));
    assertEquals(Size.of(120, 40), drawer.watermarkTexture.getSize());
    assertTrue(drawer.hasValidPositions);

    drawer.draw(frame(1000, 800, 0), WatermarkDrawData.create(false, sizes.getExportSizeFunction()));
    assertNull(drawer.watermarkTexture);
  }

  @Test
  public void cornerFollowsTheRotationAndMustFitWithItsMargin() {
    WatermarkDrawer.WatermarkPositioning positioning = drawer.new WatermarkPositioning(200, 50, 5);
    RectF box = new RectF(0, 0, 1000, 800);
    // With a 200 by 50 box and a 5 px margin, rotation 0 puts it bottom-right: right 1000-5=995,
    // left 995-200=795, bottom 800-5=795, top 745. At one rotation the sides swap to 50 by 200 and
    // it sits top-right; at two it sits top-left at 5,5.
    assertEquals(new RectF(795, 745, 995, 795), drawer.computeWatermarkRect(box, 0, positioning));
    assertEquals(new RectF(945, 5, 995, 205), drawer.computeWatermarkRect(box, 1, positioning));
    assertEquals(new RectF(5, 5, 205, 55), drawer.computeWatermarkRect(box, 2, positioning));

    PointF[] texCoords = drawer.rotateTexCoords(1);
    assertEquals(new PointF(1, 0), texCoords[0]);
    assertEquals(new PointF(0, 0), texCoords[3]);

    // The edit size is at least 130 dp wide, so a 100 px wide content has no room for it.
    drawer.updateTexture(true);
    // A false result means no vertices were placed for this frame.
    assertFalse(drawer.updateVertices(drawer.vertexBuffer, frame(100, 800, 0),
        sizes.getEditSizeFunction()));
  }
}
