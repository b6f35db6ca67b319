/*
 * Wraps the Android GestureDetector so that listeners also get scroll-start, scroll-end,
 * long-press-release and up events. The inner adapter receives the framework callbacks, sets the
 * hasScrolled and longPressed flags, and forwards the callbacks. handleTouchEvent reads those
 * flags on ACTION_UP or ACTION_CANCEL to send the end callbacks and clear them. Every MotionEvent
 * must therefore go through handleTouchEvent; otherwise the flags stay set and the start and end
 * callbacks fall out of step.
 */
package com.dravelin.common.render.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dravelin.common.render.R;
import com.dravelin.common.utils.math.MathUtils;

public class GenericGestureDetector {

    public final GestureDetector detector;
    public final OnGestureListener listener;
    /**
     * Shared between the adapter, which sets it, and handleTouchEvent, which clears it when the
     * gesture ends.
     */
    public boolean hasScrolled;
    public boolean longPressed;
    /**
     * Read from a dimension resource, so it is in pixels for the current screen density. It bounds
     * only the first scroll step of each gesture.
     */
    public final float maxFirstScrollDistance;


    public GenericGestureDetector(Context context, OnGestureListener listener) {
        this.listener = listener;
        // The adapter is an inner class, so it reaches the listener and the flags of this
        // instance.
        detector = new GestureDetector(context, new OnGestureListenerAdapter());
        maxFirstScrollDistance = context.getResources().
            getDimension(R.dimen.max_first_scroll_distance);
    }

    public boolean handleTouchEvent(MotionEvent motionEvent) {
        // The detector runs first, so any onScroll or onLongPress caused by this same event has
        // already set its flag before the up/cancel check below.
        boolean result = detector.onTouchEvent(motionEvent);

        int action = motionEvent.getActionMasked();

        // ACTION_UP and ACTION_CANCEL clear the flags and send the end callbacks. They fire in
        // this order: long-press-up, scroll end, then onUp.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (longPressed) {
                longPressed = false;
                listener.onLongPressUp(motionEvent);
            }

            if (hasScrolled) {
                listener.onScrollEnd();
                hasScrolled = false;
            }
            // Sent on every up or cancel, even when no scroll or long press took place.
            listener.onUp(motionEvent);
        }
        return result;
    }

    /**
     * The two framework listener interfaces plus the four extra callbacks that this class
     * synthesizes.
     */
    public interface OnGestureListener extends GestureDetector.OnGestureListener,
            GestureDetector.OnDoubleTapListener {

        void onScrollStart();

        void onScrollEnd();

        void onUp(MotionEvent motionEvent);

        void onLongPressUp(MotionEvent motionEvent);
    }

    public class OnGestureListenerAdapter implements GestureDetector.OnGestureListener,
            GestureDetector.OnDoubleTapListener {

        /**
         * The private constructor lets only the outer class create adapters bound to its own
         * state.
         */
        private OnGestureListenerAdapter() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return listener.onDoubleTap(motionEvent);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent motionEvent) {
            return listener.onDoubleTapEvent(motionEvent);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            return listener.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return listener.onDown(motionEvent);
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1,
                               float velocityX, float velocityY) {
            return listener.onFling(motionEvent, motionEvent1, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
            // The flag is set before forwarding, so a long press is always recorded for the
            // release callback whatever the listener does.
            longPressed = true;
            listener.onLongPress(motionEvent);
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1,
                                float distanceX, float distanceY) {

            // The first scroll step of a gesture can be large, so both distances are clamped to
            // plus or minus maxFirstScrollDistance. With a maximum of 20, a first step of 55 is
            // passed on as 20. onScrollStart is called before that clamped step reaches onScroll.
            if (!hasScrolled) {
                distanceX = MathUtils.clampFloat(distanceX,
                        -maxFirstScrollDistance, maxFirstScrollDistance);
                distanceY = MathUtils.clampFloat(distanceY,
                        -maxFirstScrollDistance, maxFirstScrollDistance);

                listener.onScrollStart();
            }

            // Stays true until handleTouchEvent sees ACTION_UP or ACTION_CANCEL, so onScrollStart
            // fires once per gesture.
            hasScrolled = true;

            return listener.onScroll(motionEvent, motionEvent1, distanceX, distanceY);
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
            listener.onShowPress(motionEvent);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return listener.onSingleTapUp(motionEvent);
        }
    }

    /**
     * Pairs the no-op framework base class with empty versions of the four extra callbacks, so
     * subclasses override only what they need.
     */
    public static class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener
            implements OnGestureListener {

        @Override
        public void onScrollStart() {
        }

        @Override
        public void onScrollEnd() {
        }

        @Override
        public void onUp(MotionEvent motionEvent) {
        }

        @Override
        public void onLongPressUp(MotionEvent motionEvent) {
        }
    }
}
