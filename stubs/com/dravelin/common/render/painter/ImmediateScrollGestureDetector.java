// Stand-in for the maker's renderer (com.dravelin.common.render.painter.ImmediateScrollGestureDetector),
// which is not in the project: finds one-finger drags for painting. A drag begins once the finger
// has moved minDistanceInitial from where it went down, then reports a segment each time it has
// moved minDistanceDuring further. A second finger ends the drag for the rest of the gesture.
package com.dravelin.common.render.painter;

import android.graphics.PointF;
import android.view.MotionEvent;

public class ImmediateScrollGestureDetector {

  /** Why a drag ended. */
  public enum ScrollEndReason {
    FINGER_UP,
    SECOND_FINGER_DOWN,
    CANCELLED
  }

  /**
   * Gets the drag events; each method does nothing unless overridden. onScroll and onScrollEnd are
   * other names of onScrollMove and onScrollFinish, which by default call them.
   */
  public interface GestureListener {
    /** A drag began at the point where the finger went down. */
    default void onScrollBegin(PointF point) {
    }

    /** The finger moved from scrollBegin to scrollEnd. */
    default void onScrollMove(PointF scrollBegin, PointF scrollEnd) {
      onScroll(scrollBegin, scrollEnd);
    }

    default void onScroll(PointF scrollBegin, PointF scrollEnd) {
    }

    default void onScrollFinish(ScrollEndReason reason) {
      onScrollEnd(reason);
    }

    default void onScrollEnd(ScrollEndReason reason) {
    }

    /** The first finger went down. */
    default void onGestureStart() {
    }

    /** The last finger went up, or the gesture was cancelled. */
    default void onGestureEnd() {
    }
  }

  private final float minDistanceInitial;
  private final float minDistanceDuring;
  private final GestureListener listener;
  private PointF downPoint;
  private PointF lastPoint;
  private boolean scrolling;
  private boolean multiTouch;

  public ImmediateScrollGestureDetector(float minDistanceInitial, float minDistanceDuring,
      GestureListener listener) {
    this.minDistanceInitial = minDistanceInitial;
    this.minDistanceDuring = minDistanceDuring;
    this.listener = listener;
  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downPoint = new PointF(event.getX(), event.getY());
        lastPoint = downPoint;
        scrolling = false;
        multiTouch = false;
        listener.onGestureStart();
        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        multiTouch = true;
        finishScroll(ScrollEndReason.SECOND_FINGER_DOWN);
        break;
      case MotionEvent.ACTION_MOVE:
        if (multiTouch || downPoint == null) {
          break;
        }
        PointF point = new PointF(event.getX(), event.getY());
        if (!scrolling) {
          if (distance(downPoint, point) >= minDistanceInitial) {
            scrolling = true;
            listener.onScrollBegin(downPoint);
            listener.onScrollMove(downPoint, point);
            lastPoint = point;
          }
        } else if (distance(lastPoint, point) >= minDistanceDuring) {
          listener.onScrollMove(lastPoint, point);
          lastPoint = point;
        }
        break;
      case MotionEvent.ACTION_UP:
        finishScroll(ScrollEndReason.FINGER_UP);
        endGesture();
        break;
      case MotionEvent.ACTION_CANCEL:
        finishScroll(ScrollEndReason.CANCELLED);
        endGesture();
        break;
      default:
        break;
    }
    return true;
  }

  private void finishScroll(ScrollEndReason reason) {
    if (scrolling) {
      scrolling = false;
      listener.onScrollFinish(reason);
    }
  }

  private void endGesture() {
    if (downPoint != null) {
      downPoint = null;
      listener.onGestureEnd();
    }
  }

  private static float distance(PointF a, PointF b) {
    return (float) Math.hypot(b.x - a.x, b.y - a.y);
  }
}
