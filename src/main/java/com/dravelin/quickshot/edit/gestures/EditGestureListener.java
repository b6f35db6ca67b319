package com.dravelin.quickshot.edit.gestures;

import android.graphics.PointF;

import com.dravelin.common.render.painter.ImmediateScrollGestureDetector;

/**
 * A {@link com.dravelin.common.render.painter.ImmediateScrollGestureDetector.GestureListener}
 * extension with additional functionality and orchestration.
 */
public interface EditGestureListener extends ImmediateScrollGestureDetector.GestureListener {

  /**
   * Called when resources and subscriptions held by this class are no longer needed, hence they
   * should be released.
   */
  void clear();

  /**
   * Checks if this gesture listener currently handles gestures. Listeners that are disabled don't
   * receive events.
   */
  boolean isEnabled();

  /**
   * Responds to a scaling event.
   *
   * @param scaleFactor the scale factor reported by the scale gesture detector
   */
  default void onScale(float scaleFactor) {
  }

  /**
   * Responds to the beginning of a scaling gesture.
   */
  default void onScaleBegin() {
  }

  /**
   * Responds to the end of a scaling gesture.
   */
  default void onScaleEnd() {
  }

  /**
   * Single touch down event.
   */
  default void onDown(PointF pointInViewCoordinates) {
  }

  /**
   * Long press gesture detected.
   */
  default void onLongPress(PointF pointInViewCoordinates) {
  }

  /**
   * Show press gesture detected.
   */
  default void onShowPress(PointF pointInViewCoordinates) {
  }

  /**
   * Responds to the beginning of a rotating gesture.
   */
  default void onRotateBegin() {
  }

  /**
   * Responds to a rotation event.
   *
   * @param rotationDegrees the amount of relative rotation from the last event
   */
  default void onRotate(float rotationDegrees) {
  }

  /**
   * Responds to the end of a rotation gesture.
   */
  default void onRotateEnd() {
  }

  /**
   * Single tap up event.
   */
  default void onSingleTapUp(PointF pointInViewCoordinates) {
  }

  /**
   * Confirmed single tap event.
   */
  default void onSingleTapConfirmed(PointF pointInViewCoordinates) {
  }

  /**
   * Scroll gesture detected. Reports start and current point.
   *
   * @see ImmediateScrollGestureDetector.GestureListener#onScrollMove(PointF, PointF)
   */
  default void onScrollMotion(ScrollMotionData scrollData) {
  }

  /**
   * Called when the finger interaction with the screen ended.
   */
  default void onTouchUp() {
  }

  /**
   * Responds to the beginning of a gesture.
   */
  default void onGestureStart() {
  }

  /**
   * Responds to the end of a gesture.
   */
  default void onGestureEnd() {
  }
}
