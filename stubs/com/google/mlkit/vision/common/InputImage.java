// Stand-in for com.google.mlkit.vision.common.InputImage (Google ML Kit), which no registry serves:
// an image handed to an ML Kit detector.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {
  private final Bitmap bitmap;
  private final int rotationDegrees;

  private InputImage(Bitmap bitmap, int rotationDegrees) {
    this.bitmap = bitmap;
    this.rotationDegrees = rotationDegrees;
  }

  /** The bitmap, to be turned by rotationDegrees (0, 90, 180 or 270) before detection. */
  public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
    return new InputImage(bitmap, rotationDegrees);
  }
}
