// Stand-in for com.google.mlkit.vision.face.FaceDetection (Google ML Kit face detection), which no
// registry serves. ML Kit's face model is not here, so the detector it hands out finds no faces:
// each task completes at once with an empty list.
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

public final class FaceDetection {

  private FaceDetection() {
  }

  public static FaceDetector getClient(FaceDetectorOptions options) {
    return new FaceDetector() {
      @Override
      public Task<List<Face>> process(InputImage image) {
        return Tasks.forResult(Collections.<Face>emptyList());
      }

      @Override
      public void close() {
      }
    };
  }
}
