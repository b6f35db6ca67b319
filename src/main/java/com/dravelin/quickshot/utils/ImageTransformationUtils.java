package com.dravelin.quickshot.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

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

}
