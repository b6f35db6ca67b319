// Stand-in for com.google.mlkit.vision.face.Face (Google ML Kit face detection), which no registry
// serves: one face a detector found.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
  private final Rect boundingBox;

  public Face(Rect boundingBox) {
    this.boundingBox = boundingBox;
  }

  /** The face's bounds, in the input image's pixels. */
  public Rect getBoundingBox() {
    return boundingBox;
  }
}
