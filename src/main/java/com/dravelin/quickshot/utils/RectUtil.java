package com.dravelin.quickshot.utils;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Geometry of rects that may be turned about their centre (overlays, elements, sparkles). Angles
 * of rects are in degrees, the angle of {@link #rotatePoint} in radians.
 */
public final class RectUtil {
  private RectUtil() {}

  /** Returns {@code rect} scaled by {@code scale} about its centre. */
  public static RectF scaleRect(RectF rect, float scale) {
    float halfWidth = rect.width() * scale / 2f;
    float halfHeight = rect.height() * scale / 2f;
    return new RectF(rect.centerX() - halfWidth, rect.centerY() - halfHeight,
        rect.centerX() + halfWidth, rect.centerY() + halfHeight);
  }

  /**
   * Returns {@code rect} scaled by {@code scale} about its centre, but no wider than
   * {@code maxScaleX} times and no taller than {@code maxScaleY} times {@code bounds}.
   */
  public static RectF scaleRectToFit(
      RectF rect, float scale, RectF bounds, float maxScaleX, float maxScaleY) {
    float limited = Math.min(scale, Math.min(
        maxScaleX * bounds.width() / rect.width(), maxScaleY * bounds.height() / rect.height()));
    return scaleRect(rect, limited);
  }

  /** Returns {@code rect} turned a quarter about its centre (width and height swapped). */
  public static RectF rotate90(RectF rect) {
    float halfWidth = rect.height() / 2f;
    float halfHeight = rect.width() / 2f;
    return new RectF(rect.centerX() - halfWidth, rect.centerY() - halfHeight,
        rect.centerX() + halfWidth, rect.centerY() + halfHeight);
  }

  /** Returns {@code point} turned by {@code radians} about {@code origin}. */
  public static PointF rotatePoint(PointF point, PointF origin, float radians) {
    double cos = Math.cos(radians);
    double sin = Math.sin(radians);
    float dx = point.x - origin.x;
    float dy = point.y - origin.y;
    return new PointF((float) (origin.x + dx * cos - dy * sin),
        (float) (origin.y + dx * sin + dy * cos));
  }

  /** Whether {@code point} lies in {@code rect} turned by {@code angle} degrees about its centre. */
  public static boolean containsRotatedPoint(RectF rect, float angle, PointF point) {
    PointF center = new PointF(rect.centerX(), rect.centerY());
    PointF local = rotatePoint(point, center, (float) -Math.toRadians(angle));
    return rect.contains(local.x, local.y);
  }

  /** Whether {@code rect} turned by {@code angle} degrees about its centre meets {@code bounds}. */
  public static boolean intersectsRotated(RectF rect, float angle, RectF bounds) {
    float[] corners = rotatedCorners(rect, angle);
    float[] boundsCorners = {bounds.left, bounds.top, bounds.right, bounds.top,
        bounds.right, bounds.bottom, bounds.left, bounds.bottom};
    double radians = Math.toRadians(angle);
    // Separating axes of two rectangles: the two axes of each.
    double[][] axes = {{1, 0}, {0, 1}, {Math.cos(radians), Math.sin(radians)},
        {-Math.sin(radians), Math.cos(radians)}};
    for (double[] axis : axes) {
      if (!overlapOnAxis(corners, boundsCorners, axis)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns {@code rect} moved by ({@code dx}, {@code dy}); each component of the move is dropped
   * if it would take the turned rect off {@code bounds}.
   */
  public static RectF nudgeRectIntoBounds(
      RectF rect, float angle, float dx, float dy, RectF bounds) {
    RectF result = new RectF(rect);
    result.offset(dx, 0);
    if (!intersectsRotated(result, angle, bounds)) {
      result.offset(-dx, 0);
    }
    result.offset(0, dy);
    if (!intersectsRotated(result, angle, bounds)) {
      result.offset(0, -dy);
    }
    return result;
  }

  private static float[] rotatedCorners(RectF rect, float angle) {
    PointF center = new PointF(rect.centerX(), rect.centerY());
    float radians = (float) Math.toRadians(angle);
    float[] points = {rect.left, rect.top, rect.right, rect.top,
        rect.right, rect.bottom, rect.left, rect.bottom};
    float[] corners = new float[8];
    for (int i = 0; i < 8; i += 2) {
      PointF turned = rotatePoint(new PointF(points[i], points[i + 1]), center, radians);
      corners[i] = turned.x;
      corners[i + 1] = turned.y;
    }
    return corners;
  }

  private static boolean overlapOnAxis(float[] a, float[] b, double[] axis) {
    double minA = Double.MAX_VALUE, maxA = -Double.MAX_VALUE;
    double minB = Double.MAX_VALUE, maxB = -Double.MAX_VALUE;
    for (int i = 0; i < 8; i += 2) {
      double pa = a[i] * axis[0] + a[i + 1] * axis[1];
      double pb = b[i] * axis[0] + b[i + 1] * axis[1];
      minA = Math.min(minA, pa);
      maxA = Math.max(maxA, pa);
      minB = Math.min(minB, pb);
      maxB = Math.max(maxB, pb);
    }
    return maxA >= minB && maxB >= minA;
  }
}
