package com.dravelin.quickshot.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.dravelin.common.render.types.RectF;

/** Bitmap and rect transforms for images going to and from the GPU. */
public final class ImageTransformationUtils {
  private ImageTransformationUtils() {}

  /** Returns a new bitmap scaled by {@code scale} in both directions (filtered). */
  public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
    int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
    int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
    return Bitmap.createScaledBitmap(bitmap, width, height, true);
  }

  /** Returns a new bitmap mirrored top to bottom (GL read-back rows start at the bottom). */
  public static Bitmap flipVertically(Bitmap bitmap) {
    Matrix matrix = new Matrix();
    matrix.preScale(1f, -1f);
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
  }

  /**
   * Returns the largest rect of aspect {@code width:height} inside {@code rect}, centred on it. For
   * example, a 1000x500 rect fitted to 140x140 gives the 500x500 square in its middle.
   */
  public static RectF fitRectToAspect(RectF rect, int width, int height) {
    float aspect = width / (float) height;
    float fitWidth = Math.min(rect.width(), rect.height() * aspect);
    float fitHeight = fitWidth / aspect;
    float centerX = (rect.left() + rect.right()) / 2f;
    float centerY = (rect.top() + rect.bottom()) / 2f;
    return RectF.of(centerX - fitWidth / 2f, centerY - fitHeight / 2f,
        centerX + fitWidth / 2f, centerY + fitHeight / 2f);
  }
}
