// Stand-in for com.google.mlkit.vision.face.FaceDetectorOptions (Google ML Kit face detection),
// which no registry serves: what a face detector looks for. The modes are kept; the stand-in
// detector (FaceDetection) does not use them.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
  private final int landmarkMode;
  private final int contourMode;
  private final int classificationMode;

  private FaceDetectorOptions(int landmarkMode, int contourMode, int classificationMode) {
    this.landmarkMode = landmarkMode;
    this.contourMode = contourMode;
    this.classificationMode = classificationMode;
  }

  public static class Builder {
    // 1 is each mode's "none".
    private int landmarkMode = 1;
    private int contourMode = 1;
    private int classificationMode = 1;

    public Builder setLandmarkMode(int landmarkMode) {
      this.landmarkMode = landmarkMode;
      return this;
    }

    public Builder setContourMode(int contourMode) {
      this.contourMode = contourMode;
      return this;
    }

    public Builder setClassificationMode(int classificationMode) {
      this.classificationMode = classificationMode;
      return this;
    }

    public FaceDetectorOptions build() {
      return new FaceDetectorOptions(landmarkMode, contourMode, classificationMode);
    }
  }
}
