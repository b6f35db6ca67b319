/*
 * Fan-out hub that forwards each gesture event to the registered EditGestureListener instances in
 * the order they were added. Before every event it asks each listener whether it is enabled and
 * skips those that are not, so a listener can start or stop receiving events at any point, even
 * mid-gesture. Listeners are added one at a time and released together through removeAllListeners,
 * which also calls clear() on each. All dispatch methods share one pattern: iterate the list,
 * check isEnabled, call the matching callback.
 */
package com.dravelin.quickshot.edit.gestures;

import android.graphics.PointF;

import com.dravelin.common.render.painter.ImmediateScrollGestureDetector;

import java.util.ArrayList;
import java.util.List;

/**
 * Re-dispatches each gesture event to a list of {@link EditGestureListener}s. Will discard the
 * event for a gesture listener that is disabled.
 */
public class GesturesDispatcher {
  /**
   * Plain ArrayList with no de-duplication; a listener added twice receives every event twice.
   */
  public final List<EditGestureListener> listeners;

  public GesturesDispatcher() {
    listeners = new ArrayList<>();
  }

  /**
   * Registration order is the order in which listeners receive each event.
   */
  public void addListener(EditGestureListener listener) {
    listeners.add(listener);
  }

  /** Detach any necessary dependencies from the listeners and clear the listeners list. */
  public void removeAllListeners() {
    // Each listener's clear() runs before the list is emptied, so every listener gets to release
    // its subscriptions exactly once here.
    for (EditGestureListener listener : listeners) {
      listener.clear();
    }

    // After this, dispatch calls reach nobody until listeners are added again.
    listeners.clear();
  }

  /**
   * isEnabled is checked per event, not per gesture. A listener that becomes disabled mid-gesture
   * misses the rest of it, including end events such as onScrollFinish.
   */
  public void dispatchDown(PointF e) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onDown(e);
      }
    }
  }

  public void dispatchScroll(PointF scrollBegin, PointF scrollEnd) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onScrollMove(scrollBegin, scrollEnd);
      }
    }
  }

  public void dispatchScrollStart(PointF point) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onScrollBegin(point);
      }
    }
  }

  public void dispatchScrollEnd(ImmediateScrollGestureDetector.ScrollEndReason reason) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onScrollFinish(reason);
      }
    }
  }

  public void dispatchLongPress(PointF e) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onLongPress(e);
      }
    }
  }

  public void dispatchShowPress(PointF e) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onShowPress(e);
      }
    }
  }

  public void dispatchRotate(float rotationDelta) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onRotate(rotationDelta);
      }
    }
  }

  public void dispatchRotateBegin() {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onRotateBegin();
      }
    }
  }

  public void dispatchRotateEnd() {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onRotateEnd();
      }
    }
  }

  public void dispatchScale(float scaleFactor) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onScale(scaleFactor);
      }
    }
  }

  public void dispatchScaleBegin() {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onScaleBegin();
      }
    }
  }

  public void dispatchScaleEnd() {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onScaleEnd();
      }
    }
  }

  /**
   * The same ScrollMotionData instance is handed to every enabled listener; it is immutable, so
   * sharing it is harmless.
   */
  public void dispatchScrollMotion(ScrollMotionData scrollData) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onScrollMotion(scrollData);
      }
    }
  }

  public void dispatchGestureStart() {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onGestureStart();
      }
    }
  }

  public void dispatchGestureEnd() {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onGestureEnd();
      }
    }
  }

  public void dispatchSingleTapConfirmed(PointF point) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onSingleTapConfirmed(point);
      }
    }
  }

  public void dispatchSingleTapUp(PointF point) {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onSingleTapUp(point);
      }
    }
  }

  /**
   * Forwarded as onTouchUp, the EditGestureListener name for the finger leaving the screen.
   */
  public void dispatchUp() {
    for (EditGestureListener listener : listeners) {
      if (listener.isEnabled()) {
        listener.onTouchUp();
      }
    }
  }
}
