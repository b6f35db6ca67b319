/*
 * Tests MaskPainter on a 100x100 mask. setStrokes draws the mask from the full stroke list it is
 * given, and the result is read back through getTexture. computeAddedStrokes finds which strokes,
 * or stroke tails, are new compared with the list last set. The painter is disposed after each
 * test.
 */
package com.dravelin.quickshot.render.maskPainter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dravelin.common.render.types.PointF;
import com.dravelin.common.render.types.Size;
import com.dravelin.quickshot.features.BrushStrokeModel;
import com.dravelin.quickshot.features.PainterMode;
import com.google.common.collect.ImmutableList;

import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaskPainterTest {
  private final MaskPainter painter = new MaskPainter(RuntimeEnvironment.getApplication(),
      new MaskPainterParams(Size.of(100, 100), 1f, null, false, false));

  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  @After
  public void dispose() {
    painter.dispose();
  }

  /**
   * Builds a 20-wide stroke in the given mode from x,y pairs, so (10, 50, 90, 50) is a horizontal
   * line at y = 50; an odd number of values throws at the last one.
   */
  private static BrushStrokeModel stroke(PainterMode mode, float... xy) {
    BrushStrokeModel.Builder builder = BrushStrokeModel.defaultBuilder().setMode(mode).setWidth(20f);
    ImmutableList.Builder<PointF> points = ImmutableList.builder();
    for (int i = 0; i < xy.length; i += 2) {
      points.add(PointF.of(xy[i], xy[i + 1]));
    }
    return builder.setPoints(points.build()).buildChecked();
  }

  /**
   * OpenCV indexes row first, so (x, y) is read as get(y, x); only the first channel is read, and
   * the Mat is released straight after.
   */
  private double maskAt(int x, int y) {
    Mat mat = painter.getTexture().toMat();
    double value = mat.get(y, x)[0];
    mat.release();
    return value;
  }

  @Test
  public void strokesPaintTheMaskAndRemovingThemClearsIt() {
    painter.setStrokes(ImmutableList.of(stroke(PainterMode.PAINT, 10, 50, 90, 50)));
    // (50, 50) lies on the line, while (50, 10) is 40 pixels away, far beyond the half-width of
    // 10.
    assertEquals(255, maskAt(50, 50), 0);
    assertEquals(0, maskAt(50, 10), 0);

    painter.setStrokes(ImmutableList.of(stroke(PainterMode.PAINT, 10, 50, 90, 50),
        stroke(PainterMode.ERASE, 50, 40, 50, 60)));
    assertEquals(0, maskAt(50, 50), 0);
    assertEquals(255, maskAt(20, 50), 0);

    // An empty list leaves nothing painted.
    painter.setStrokes(ImmutableList.of());
    assertEquals(0, maskAt(20, 50), 0);
  }

  @Test
  public void onlyTheNewPartOfAContinuedStrokeIsAdded() {
    BrushStrokeModel first = stroke(PainterMode.PAINT, 0, 0, 10, 10);
    painter.setStrokes(ImmutableList.of(first));

    // continued repeats first's points and adds a segment from (10, 10) to (20, 20); next is a new
    // stroke.
    BrushStrokeModel continued = stroke(PainterMode.PAINT, 0, 0, 10, 10, 10, 10, 20, 20);
    BrushStrokeModel next = stroke(PainterMode.ERASE, 5, 5, 6, 6);
    List<BrushStrokeModel> added = painter.computeAddedStrokes(ImmutableList.of(continued, next));

    // Only the tail of the continued stroke is returned, followed by the whole new stroke; the
    // lists are compared with equals.
    assertEquals(ImmutableList.of(stroke(PainterMode.PAINT, 10, 10, 20, 20), next), added);
    // A list the same as the one last set gives null, not an empty list.
    assertNull(painter.computeAddedStrokes(ImmutableList.of(first)));
  }
}
