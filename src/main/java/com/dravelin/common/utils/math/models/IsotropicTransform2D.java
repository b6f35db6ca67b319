/*
 * Wraps an android.graphics.Matrix as a 2D transform that callers build up, query and export.
 * Mutators such as translate, rotate, scaleXY and flipHorizontally post-concatenate onto the
 * matrix, so each new step applies after the steps already recorded, and they return this for
 * chaining. Queries map points and rects, read scale and translation back from the matrix values,
 * and export column-major 3x3 or 4x4 arrays. interpolate and invert return new instances and leave
 * their inputs unchanged.
 */
package com.dravelin.common.utils.math.models;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.google.common.base.Preconditions;
import com.dravelin.common.utils.math.MathUtils;

/**
 * Matrix 3x3, which represents isotropic 2D transformation.
 *
 * Implemented as a wrapper around android.graphics.Matrix.
 */
public class IsotropicTransform2D {
  public final Matrix matrix;

  public IsotropicTransform2D() {
    matrix = new Matrix();
  }

  public IsotropicTransform2D(IsotropicTransform2D transform) {
    matrix = new Matrix();
    this.set(transform);
  }

  /**
   * Copies the values, so later changes to the passed Matrix do not affect this transform.
   */
  public IsotropicTransform2D(Matrix matrix) {
    this.matrix = new Matrix();
    this.matrix.set(matrix);
  }

  /**
   * Interpolates each of the nine matrix values independently, with t clamped to [0, 1]. For
   * example, at t = 0.5 scale entries 1 and 3 give 2, and translations 0 and 10 give 5.
   */
  public static IsotropicTransform2D interpolate(
      float t, IsotropicTransform2D transform1, IsotropicTransform2D transform2) {
    float[] f = new float[9];
    float[] m1 = new float[9];
    float[] m2 = new float[9];
    transform1.matrix.getValues(m1);
    transform2.matrix.getValues(m2);
    for (int i = 0; i < 9; ++i) {
      f[i] = MathUtils.lerpFloat(t, m1[i], m2[i]);
    }
    Matrix matrix = new Matrix();
    matrix.setValues(f);
    return new IsotropicTransform2D(matrix);
  }

  public PointF mapPoint(float x, float y) {
    float[] p = {x, y};
    matrix.mapPoints(p);
    return new PointF(p[0], p[1]);
  }

  public RectF mapRect(RectF rect) {
    RectF rect2 = new RectF(rect);
    matrix.mapRect(rect2);
    return rect2;
  }

  /**
   * Writes into the caller's PointF instead of allocating a new one.
   */
  public void mapPointInto(float x, float y, PointF outPoint) {
    float[] p = {x, y};
    matrix.mapPoints(p);
    outPoint.set(p[0], p[1]);
  }

  /**
   * Stores the mapped bounds of rectF in dstRect; under rotation this is the axis-aligned box
   * around the mapped corners.
   */
  public void mapRectInto(RectF rectF, RectF dstRect) {
    matrix.mapRect(dstRect, rectF);
  }

  /**
   * Mirrors x about the vertical line at pivotXInParent; for example, pivot 10 maps x = 4 to 16. y
   * is unchanged because its factor is 1.
   */
  public IsotropicTransform2D flipHorizontally(float pivotXInParent) {
    matrix.postScale(-1, 1, pivotXInParent, 0);
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof IsotropicTransform2D)) {
      return false;
    }

    IsotropicTransform2D tobj = (IsotropicTransform2D) obj;
    // Both equality and hashCode delegate to the wrapped Matrix, which keeps them consistent.
    if (!this.matrix.equals(tobj.matrix)) {
      return false;
    }

    return true;
  }

  public float getScale() {
    float[] v = new float[9];
    matrix.getValues(v);
    // Determinant of the 2x2 linear part, which is s squared for a uniform scale s under any
    // rotation. For example, scale 2 rotated 90 degrees gives 0*0 - (-2)(2) = 4, so 2 is returned.
    // abs keeps a mirrored transform from producing NaN.
    float scaleSquared = v[0] * v[4] - v[1] * v[3];
    return (float) Math.sqrt(Math.abs(scaleSquared));
  }

  public float getTranslateX() {
    // Translation is read as the point where the origin lands after mapping.
    return mapPoint(0, 0).x;
  }

  public float getTranslateY() {
    return mapPoint(0, 0).y;
  }

  @Override
  public int hashCode() {
    return matrix.hashCode();
  }

  public IsotropicTransform2D invert() {
    Matrix inverseMatrix = new Matrix();
    if (!matrix.invert(inverseMatrix)) {
      // Thrown when the matrix has no inverse, for example after scaling by 0.
      throw new ArithmeticException();
    }
    return new IsotropicTransform2D(inverseMatrix);
  }

  public void getMatrix3x3Into(float[] out) {
    Preconditions.checkArgument(out.length == 9);

    float[] outMatrix2d = new float[9];
    // They aren't bugs, matrix 2D is transposed in Android compared to other platforms.
    matrix.getValues(outMatrix2d);
    out[0] = outMatrix2d[0];
    out[1] = outMatrix2d[3];
    out[2] = outMatrix2d[6];
    out[3] = outMatrix2d[1];
    out[4] = outMatrix2d[4];
    out[5] = outMatrix2d[7];
    out[6] = outMatrix2d[2];
    out[7] = outMatrix2d[5];
    out[8] = outMatrix2d[8];
  }

  public float[] getMatrix3x3() {
    float[] result = new float[9];
    getMatrix3x3Into(result);
    return result;
  }

  public void getMatrix4x4Into(float[] out) {
    Preconditions.checkArgument(out.length == 16);
    float[] outMatrix2d = new float[9];
    matrix.getValues(outMatrix2d);

    // Puts the 2x2 linear part in the upper-left, translation in elements 12 and 13, and the last
    // matrix value in element 10, in column-major order. The perspective values at indices 6 and 7
    // are dropped.
    out[0] = outMatrix2d[0];
    out[1] = outMatrix2d[3];
    out[2] = 0;
    out[3] = 0;
    out[4] = outMatrix2d[1];
    out[5] = outMatrix2d[4];
    out[6] = 0;
    out[7] = 0;
    out[8] = 0;
    out[9] = 0;
    out[10] = outMatrix2d[8];
    out[11] = 0;
    out[12] = outMatrix2d[2];
    out[13] = outMatrix2d[5];
    out[14] = 0;
    out[15] = 1;
  }

  public float[] getMatrix4x4() {
    float[] result = new float[16];
    getMatrix4x4Into(result);
    return result;
  }

  public IsotropicTransform2D rotate(float degrees, float px, float py) {
    matrix.postRotate(degrees, px, py);
    return this;
  }

  /**
   * Default scale operation is always around origin (0,0)
   */
  public IsotropicTransform2D scaleUniform(float scale) {
    scaleXY(scale, scale);
    return this;
  }

  /**
   * Default scale operation is always around origin (0,0)
   */
  public IsotropicTransform2D scaleXY(float sx, float sy) {
    // Unequal sx and sy make the transform non-isotropic; getScale then reports the root of the
    // absolute determinant, so sx 2 and sy 8 applied to identity give 4.
    matrix.postScale(sx, sy);
    return this;
  }

  public IsotropicTransform2D scaleAround(float scale, float px, float py) {
    // The pivot (px, py) stays fixed while every other point moves toward or away from it.
    matrix.postScale(scale, scale, px, py);
    return this;
  }

  public void set(IsotropicTransform2D that) {
    // Copies the values, so the two transforms stay independent afterward.
    this.matrix.set(that.matrix);
  }

  public IsotropicTransform2D reset() {
    matrix.reset();
    return this;
  }

  @Override
  public String toString() {
    return matrix.toString();
  }

  public void setScale(float scale) {
    float oldScale = getScale();
    // Scales about the origin by the ratio, so translation scales too. For example, current scale
    // 2 and target 3 give a factor of 1.5, which moves a translation of (10, 0) to (15, 0). A
    // current scale of 0 makes the ratio infinite or NaN.
    scaleUniform(scale / oldScale);
  }

  public void setTranslateX(float translateX) {
    // Posts only the difference so the origin lands at the requested x; for example, current 5 and
    // target 8 post a shift of 3.
    matrix.postTranslate(translateX - getTranslateX(), 0);
  }

  public void setTranslateY(float translateY) {
    matrix.postTranslate(0, translateY - getTranslateY());
  }

  public IsotropicTransform2D translate(float tx, float ty) {
    matrix.postTranslate(tx, ty);
    return this;
  }
}
