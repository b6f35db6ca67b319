/*
 * Finds face boxes in an OpenCV RGB image using ML Kit. detectFaceBounds converts the image to
 * grayscale and shrinks it so that at least one side is at most 480 pixels. It then runs a
 * detector synchronously, maps each box back to full-resolution coordinates, clamps it to the
 * image and sorts the boxes by area. Detection failures are logged, reported to analytics in one
 * case, and produce an empty list rather than an exception.
 */
package com.dravelin.quickshot.render.face_detection;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.common.collect.Lists;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.dravelin.quickshot.analytics.AnalyticsEventManager;
import com.dravelin.quickshot.render.util.MatUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import timber.log.Timber;

/**
 * Detects faces in OpenCV images using ML Kit face detection.
 */
public class FirebaseFaceDetector
{
  public AnalyticsEventManager analytics;
  /**
   * Upper bound in pixels for the image side that limits the downscale ratio.
   */
  private static final int MAX_DIMENSION_SIZE = 480;

  public FirebaseFaceDetector(AnalyticsEventManager analytics) {
    this.analytics = analytics;
  }

  /**
   * Runs the given detector on the given {@link InputImage} and waits for the result.
   * @param detector to run detection with
   * @param image {@link InputImage} to run detection on
   * @return detected faces, or an empty list if the detector returned none
   */
  public final List<Face> detectFaces(FaceDetector detector, InputImage image) throws InterruptedException, ExecutionException {
    // Tasks.await blocks the calling thread until the task finishes and rejects calls from the
    // main thread, so this must run on a background thread.
    Task<List<Face>> task = detector.process(image);
    List<Face> faces = Tasks.await(task);
    if (faces == null) {
      faces = Lists.newArrayList();
    }
    return faces;
  }

  /**
   * Works on a copy. A negative x or y is moved to 0 without shrinking the size, and then width
   * and height are cut so the rect ends at the image edge. For example, x -10 with width 100 in an
   * 80-wide image becomes x 0, width 80.
   */
  public final Rect clampRect(Rect rect, Size size) {
    Rect clampedRect = rect.clone();
    if (clampedRect.x < 0) {
      clampedRect.x = 0;
    }
    if (clampedRect.y < 0) {
      clampedRect.y = 0;
    }
    if (clampedRect.width + clampedRect.x > size.width) {
      clampedRect.width = (int) size.width - clampedRect.x;
    }
    if (clampedRect.height + clampedRect.y > size.height) {
      clampedRect.height = (int) size.height - clampedRect.y;
    }
    return clampedRect;
  }

  /**
   * Detect faces in the frame and return a list faces as cv2 bounds.
   *
   * @return Faces detected in this frame.
   */
  public List<Rect> detectFaceBounds(Mat cvRgbMat) {
    Mat cvGrayMat = MatUtils.toGrayscale(cvRgbMat);
    // Worked example: a 1920x1080 frame gives a factor of 0.25, so detection runs on 480x270 and
    // the boxes are scaled back up by 4.
    double downscaleFactor = computeDownscaleFactor(cvGrayMat);
    Mat cvGrayMatDownscaled = resizeMat(cvGrayMat, downscaleFactor);

    List<Rect> faces = Lists.newArrayList();

    List<Face> faceArr = runFaceDetection(cvGrayMatDownscaled);

    // Both Mats are released as soon as detection returns, since only the face boxes are used
    // afterwards.
    cvGrayMatDownscaled.release();
    cvGrayMat.release();

    for (Face face : faceArr) {
      Rect scaledFaceRect = toScaledRect(face.getBoundingBox(), (float) (1 / downscaleFactor));
      Rect clampedFaceRect = clampRect(scaledFaceRect, cvRgbMat.size());
      faces.add(clampedFaceRect);
    }

    // Sort faces from smaller to bigger (smallest at i=0).
    Collections.sort(faces,
        (r1, r2) -> Double.compare(r1.width * r1.height, r2.width * r2.height));

    return faces;
  }

  /**
   * Builds a new detector on each call. Try-with-resources closes it, and the finally block
   * recycles the bitmap whether detection succeeds or fails. A success event is logged after each
   * detection that completes. A failure event is logged only for an ML Kit cause with the error
   * code checked below, and every failure returns an empty list.
   */
  public final List<Face> runFaceDetection(Mat cvGrayMat) {
    FaceDetectorOptions.Builder optionsBuilder =
        new FaceDetectorOptions.Builder();
    optionsBuilder.setLandmarkMode(1);
    optionsBuilder.setClassificationMode(1);
    optionsBuilder.setContourMode(1);
    FaceDetectorOptions options = optionsBuilder.build();

    Bitmap frame = null;
    try (FaceDetector detector = FaceDetection.getClient(options)) {
      frame = MatUtils.toBitmap(cvGrayMat);
      InputImage image = InputImage.fromBitmap(frame, 0);
      List<Face> faces = detectFaces(detector, image);
      analytics.logFaceDetectionResult("success", null);
      return faces;
    } catch (InterruptedException | ExecutionException exception) {
      Timber.tag("FirebaseFaceDetector").e(exception, "Failed while detecting faces");
      if (exception.getCause() != null && exception.getCause() instanceof MlKitException) {
        MlKitException mlKitException = (MlKitException) exception.getCause();
        if (mlKitException.getErrorCode() == 14) {
          analytics.logFaceDetectionResult("failure",
              mlKitException.getMessage());
        }
      }
    } finally {
      if ( frame != null )
      {
        frame.recycle();
      }
    }
    return Lists.newArrayList();
  }

  /**
   * Returns 1 when both sides are under the limit. Otherwise it returns the smaller of the two
   * ratios, so the longer side lands on 480 and the aspect ratio is kept.
   */
  public final double computeDownscaleFactor(Mat cvMat) {
    Size size = new Size(cvMat.cols(), cvMat.rows());
    if ( size.width < MAX_DIMENSION_SIZE && size.height < MAX_DIMENSION_SIZE)
    {
      return 1;
    }

    Size newSize = new Size(MAX_DIMENSION_SIZE, MAX_DIMENSION_SIZE);
    return Math.min(newSize.width / size.width, newSize.height / size.height);
  }

  public final Mat resizeMat(Mat cvGrayMat, double scale) {
    // Returns the input Mat itself, not a copy, when no scaling is needed.
    if (scale == 1) {
      return cvGrayMat;
    }

    Size newSize = new Size(cvGrayMat.cols() * scale, cvGrayMat.rows() * scale);
    Mat newMat = new Mat();
    Imgproc.resize(cvGrayMat, newMat, newSize);
    return newMat;
  }

  /**
   * Left and top are floored and right and bottom are ceiled, so the box can only grow. For
   * example, (10,20)-(50,70) at scale 4 becomes (40,80)-(200,280).
   */
  public final Rect toScaledRect(android.graphics.Rect faceAndroidRect, float scale) {
    RectF scaledRect = new RectF(
        (float) Math.floor(faceAndroidRect.left * scale),
        (float) Math.floor(faceAndroidRect.top * scale),
        (float) Math.ceil(faceAndroidRect.right * scale),
        (float) Math.ceil(faceAndroidRect.bottom * scale));


    return toCvRect(scaledRect);
  }

  /**
   * Converts corner form to OpenCV's origin-plus-size form, truncating to int; the example above
   * becomes Rect(40, 80, 160, 200).
   */
  public final Rect toCvRect(RectF rect) {
    return new Rect(
        (int) rect.left,
        (int) rect.top,
        (int) rect.width(),
        (int) rect.height()
    );
  }
}
