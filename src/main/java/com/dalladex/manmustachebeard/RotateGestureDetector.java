/*
 * Measures the angle of the line from finger 0 to finger 1 on every event with at least two
 * fingers, and reports the change between consecutive moves. A NaN previous angle means there is
 * no baseline, so the first event after any reset only sets one.
 */
package com.dalladex.manmustachebeard;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers and tells the listener, at each move, how far
 * its angle turned since the previous event.
 */
public class RotateGestureDetector {

    private final SimpleOnRotateGestureListener listener;
    private float previousAngle = Float.NaN;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting a finger or ending the gesture drops the baseline, so the next two-finger event
        // cannot report a jump between different pairs of fingers.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            previousAngle = Float.NaN;
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(previousAngle)) {
            // y grows downwards, so a clockwise turn on screen raises the angle
            rotationDegreesDelta = previousAngle - angle;
            listener.onRotate(this);
        }
        previousAngle = angle;
        return true;
    }

    /** Degrees turned since the previous event, counter-clockwise positive as seen on screen. */
    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }

    public static class SimpleOnRotateGestureListener {

        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }
}
