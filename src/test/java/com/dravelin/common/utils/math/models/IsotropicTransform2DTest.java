/*
 * Checks IsotropicTransform2D: its scale after rotation, the round trip through invert, and the
 * exception from inverting a zero scale.
 */
package com.dravelin.common.utils.math.models;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IsotropicTransform2DTest {

  @Test
  public void scaleIsKeptUnderRotation() {
    // Rotating 45° about the origin and then doubling must still report scale 2, not a single
    // matrix entry such as 2 × cos 45°.
    IsotropicTransform2D transform = new IsotropicTransform2D().rotate(45, 0, 0).scaleUniform(2);

    assertEquals(2f, transform.getScale(), 1e-4f);
  }

  @Test
  public void invertMapsPointsBack() {
    // A composed transform: uniform scale, then translation, then a 30° rotation about (5, 5).
    IsotropicTransform2D transform =
        new IsotropicTransform2D().scaleUniform(3).translate(10, -4).rotate(30, 5, 5);

    PointF mapped = transform.mapPoint(7, 2);
    // Mapping a point and then mapping it through the inverse must return it to (7, 2), within
    // 1e-3.
    PointF back = transform.invert().mapPoint(mapped.x, mapped.y);

    assertEquals(7f, back.x, 1e-3f);
    assertEquals(2f, back.y, 1e-3f);
  }

  @Test(expected = ArithmeticException.class)
  public void invertOfSingularTransformThrows() {
    // Scale 0 makes the transform singular, so invert throws.
    new IsotropicTransform2D().scaleUniform(0).invert();
  }
}
