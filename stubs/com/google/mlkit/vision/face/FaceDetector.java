// Stand-in for com.google.mlkit.vision.face.FaceDetector (Google ML Kit face detection), which no
// registry serves: finds faces in images.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface FaceDetector extends AutoCloseable {
  /** The faces in the image, when the task completes. */
  Task<List<Face>> process(InputImage image);

  /** Frees the detector. */
  @Override
  void close();
}
