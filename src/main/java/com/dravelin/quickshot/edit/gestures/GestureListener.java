/*
 * Adapter that receives raw callbacks from the tap, long-press, scroll, scale and rotate detectors
 * and forwards each one to a single GesturesDispatcher. MotionEvent arguments are reduced to
 * PointF positions taken from getX and getY, so receivers get coordinates relative to the view
 * rather than the event objects. Scroll callbacks that come with both endpoints and distances are
 * packed into a ScrollMotionData before dispatch. The dispatcher decides which edit listeners
 * actually receive each event.
 */
package com.dravelin.quickshot.edit.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;

import com.dravelin.common.render.painter.ImmediateScrollGestureDetector;
import com.dravelin.common.render.utils.GenericGestureDetector;
import com.dravelin.common.utils.ui.RotateGestureDetector;

/**
 * Accepts all raw gesture events and re-dispatches them using a given
 * {@link GesturesDispatcher}.
 */
public class GestureListener extends GenericGestureDetector.SimpleOnGestureListener implements
    ScaleGestureDetector.OnScaleGestureListener, RotateGestureDetector.OnRotateGestureListener,
    ImmediateScrollGestureDetector.GestureListener  {
  /**
   * Every callback forwards here; this class keeps no state of its own.
   */
  public final GesturesDispatcher dispatcher;

  public GestureListener(GesturesDispatcher dispatcher) {
    this.dispatcher = dispatcher;
  }

  /**
   * Methods returning true report the event as handled to their detector.
   */
  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    dispatcher.dispatchSingleTapUp(new PointF(e.getX(), e.getY()));
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    dispatcher.dispatchSingleTapConfirmed(new PointF(e.getX(), e.getY()));
    return true;
  }

  @Override
  public void onGestureStart() {
    dispatcher.dispatchGestureStart();
  }

  @Override
  public void onGestureEnd() {
    dispatcher.dispatchGestureEnd();
  }

  @Override
  public void onScrollMove(PointF scrollBegin, PointF scrollEnd) {
    dispatcher.dispatchScroll(scrollBegin, scrollEnd);
  }

  @Override
  public void onUp(MotionEvent e) { dispatcher.dispatchUp(); }

  @Override
  public void onScrollFinish(@NonNull ImmediateScrollGestureDetector.ScrollEndReason reason) {
    dispatcher.dispatchScrollEnd(reason);
  }

  @Override
  public boolean onDown(MotionEvent e) {
    dispatcher.dispatchDown(new PointF(e.getX(), e.getY()));
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    dispatcher.dispatchLongPress(new PointF(e.getX(), e.getY()));
  }

  /**
   * The release at the end of a long press is forwarded as a show-press event carrying the release
   * position.
   */
  @Override
  public void onLongPressUp(MotionEvent e) {
    dispatcher.dispatchShowPress(new PointF(e.getX(), e.getY()));
  }

  @Override
  public void onScrollBegin(PointF point) {
    dispatcher.dispatchScrollStart(point);
  }

  /**
   * With Android's ScaleGestureDetector, returning true marks the event as handled, so the next
   * reported factor is relative to this event rather than to the gesture start.
   */
  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    dispatcher.dispatchScale(detector.getScaleFactor());
    return true;
  }

  /**
   * Returning true lets the scale detector continue recognizing the gesture; returning false would
   * end it here.
   */
  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    dispatcher.dispatchScaleBegin();
    return true;
  }

  @Override
  public void onScaleEnd(ScaleGestureDetector detector) {
    dispatcher.dispatchScaleEnd();
  }

  @Override
  public boolean onRotate(RotateGestureDetector detector) {
    dispatcher.dispatchRotate(detector.getRotationDelta());
    return true;
  }

  @Override
  public boolean onRotateBegin(RotateGestureDetector detector) {
    dispatcher.dispatchRotateBegin();
    return true;
  }

  @Override
  public void onRotateEnd(RotateGestureDetector detector) {
    dispatcher.dispatchRotateEnd();
  }

  /**
   * firstDown supplies the start point and currentMotion supplies the current point and pointer
   * count. The distances are passed on unchanged as the detector reports them.
   */
  @Override
  public boolean onScroll(MotionEvent firstDown, MotionEvent currentMotion, float distanceX,
      float distanceY) {
    // newBuilder presets every property, so buildNow cannot fail on missing values even if a
    // setter below were dropped.
    ScrollMotionData.Builder scrollMotionBuilder = ScrollMotionData.newBuilder();

    scrollMotionBuilder.setStartPoint(new PointF(firstDown.getX(), firstDown.getY()));
    scrollMotionBuilder.setCurrentPoint(new PointF(currentMotion.getX(), currentMotion.getY()));
    scrollMotionBuilder.setPointerCount(currentMotion.getPointerCount());
    scrollMotionBuilder.setDistanceX(distanceX);
    scrollMotionBuilder.setDistanceY(distanceY);

    ScrollMotionData scrollMotion = scrollMotionBuilder.buildNow();

    dispatcher.dispatchScrollMotion(scrollMotion);

    return true;
  }

}
