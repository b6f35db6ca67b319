/*
 * Turns a stream of two-finger touch events into rotation callbacks. onTouchEvent picks two
 * tracked pointer ids from pointer down, pointer up and move events. It measures the angle of the
 * line between those pointers with atan2 and compares it with previousAngle. A gesture starts
 * "sloppy" and calls onRotateBegin only once the angle has moved by at least threshold; after
 * that, each event passes the change to onRotate. onRotateEnd follows a cancel, a pointer-count
 * change or a pointer swap, and reset restores the idle state, which the constructor also sets up.
 */
package com.dravelin.common.utils.ui;

import android.view.MotionEvent;

@SuppressWarnings("WeakerAccess")
public class RotateGestureDetector {

    /**
     * A no-op listener; because its onRotate returns false, the baseline angle is never advanced,
     * so each delta is measured from the angle at gesture start.
     */
    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {

        }
    }

    public final OnRotateGestureListener listener;
    /**
     * Minimum angle change, in radians, before a sloppy gesture becomes a rotation; fixed at 0.1
     * (about 5.7 degrees).
     */
    public final float threshold;

    /**
     * Angle the next delta is measured from; NaN means no angle has been recorded since reset.
     */
    public float previousAngle;
    public float rotationDelta;
    /**
     * True until the angle first moves past threshold; while set, no rotate callbacks fire.
     */
    public boolean sloppyGesture;
    public boolean rotating;
    /**
     * Pointer ids rather than indices, so tracking survives index shifts when other fingers lift;
     * -1 means unassigned.
     */
    public int pointerId1;
    public int pointerId2;

    public RotateGestureDetector(OnRotateGestureListener listener) {
        if (listener == null) {
            throw new NullPointerException("Null listener");
        }
        this.listener = listener;
        threshold = 0.1f;
        reset();
    }

    /**
     * Radians turned since the last consumed onRotate, or NaN before the first one; meaningful
     * when read inside onRotate.
     */
    public float getRotationDelta() {
        return rotationDelta;
    }

    public boolean onTouchEvent(MotionEvent event) {

        boolean update = false;
        boolean initNeeded = false;
        boolean finish = false;

        int action = event.getActionMasked();
        int count = event.getPointerCount();

        // check we have enough pointers and identify the active ones
        switch (action) {

            // With three fingers down, one is lifting, so the other two are kept; for example,
            // index 1 lifting keeps indices 0 and 2. Any other count ends the gesture.
            case MotionEvent.ACTION_POINTER_UP:
                if (count != 3) {
                    finish = true;
                    break;
                }

                int pointer = event.getActionIndex();
                int id1, id2;

                if (pointer == 0) {
                    id1 = 1;
                    id2 = 2;
                }
                else if (pointer == 1) {
                    id1 = 0;
                    id2 = 2;
                }
                else {
                    id1 = 0;
                    id2 = 1;
                }

                pointerId1 = event.getPointerId(id1);
                pointerId2 = event.getPointerId(id2);
                initNeeded = true;
                update = true;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if (count != 2) {
                    finish = true;
                    break;
                }

                pointerId1 = event.getPointerId(0);
                pointerId2 = event.getPointerId(1);
                initNeeded = true;
                update = true;
                break;

            case MotionEvent.ACTION_MOVE:
                if (count != 2) {
                    finish = true;
                    break;
                }

                // Fills in the ids when a move arrives without a preceding two-finger pointer
                // down.
                if (pointerId1 == -1 || pointerId2 == -1) {
                    pointerId1 = event.getPointerId(0);
                    pointerId2 = event.getPointerId(1);
                }

                update = true;
                break;

            // A cancel ends the gesture as the last finger lifting would.
            case MotionEvent.ACTION_CANCEL:
                finish = true;
                break;
        }

        // finish the gesture
        if (rotating) {
            // A pointer swap sends onRotateEnd but keeps rotating and the baseline, so later
            // events reach onRotate without a new onRotateBegin.
            if (finish || initNeeded) {
                listener.onRotateEnd(this);
            }
            if (finish) {
                reset();
            }
        }

        // Actions outside the cases above are accepted but produce no update.
        if (!update) {
            return true;
        }

        int index1 = event.findPointerIndex(pointerId1);
        int index2 = event.findPointerIndex(pointerId2);

        float x1 = event.getX(index1);
        float y1 = event.getY(index1);
        float x2 = event.getX(index2);
        float y2 = event.getY(index2);

        float dy = y1 - y2;
        float dx = x1 - x2;

        // Angle of the vector from the second pointer to the first, in the range -π to π.
        float angle = (float) Math.atan2(dy, dx);
        if (java.lang.Float.isNaN(previousAngle)) {
            previousAngle = angle;
        }

        float angularVelocity = angle - previousAngle;
        // Wraps the difference into -π to π, so crossing the ±π seam is not read as nearly a full
        // turn; for example, previous 3.0 and current -3.0 give -6.0, plus 2π ≈ 0.283.
        if (angularVelocity > Math.PI) {
            angularVelocity -= (float) (2 * Math.PI);
        } else if (angularVelocity < -Math.PI) {
            angularVelocity += (float) (2 * Math.PI);
        }

        // finish init of rotation gesture after some movement
        if (sloppyGesture) {
            // previousAngle is not updated here, so small moves add up against the first angle
            // until the total reaches threshold.
            if (Math.abs(angularVelocity) < threshold) {
                return true;
            }
            //noinspection AssignmentToMemberVariable
            sloppyGesture = false;
            rotating = true;
            // Resets the baseline so the turn used to cross the threshold is not reported to
            // onRotate.
            previousAngle = angle;
            listener.onRotateBegin(this);
            return true;
        }

        // calculate rotation delta
        rotationDelta = -angularVelocity;

        update = listener.onRotate(this);

        // a consumed rotation restarts the delta from the current angle
        if (update) {
            previousAngle = angle;
            //noinspection AssignmentToMemberVariable
            rotationDelta = 0;
        }

        return true;
    }

    /**
     * Also called from the constructor; being final, that call cannot reach a subclass override.
     */
    public final void reset() {
        rotating = false;
        //noinspection AssignmentToMemberVariable
        sloppyGesture = true;
        previousAngle = java.lang.Float.NaN;
        rotationDelta = java.lang.Float.NaN;
        pointerId2 = -1;
        pointerId1 = -1;
    }

    /**
     * The detector ignores the value returned by onRotateBegin; only onRotate's result matters.
     */
    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector);

        boolean onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }
}
