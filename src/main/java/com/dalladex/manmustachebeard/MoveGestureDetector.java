/*
 * Turns each touch event into the mean position of the fingers still down and, on moves only,
 * reports the change in that mean to the listener, which reads it through getFocusDelta during the
 * callback. The mean is kept between calls, so every event must be passed in, in order.
 */
package com.dalladex.manmustachebeard;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the focus point of the fingers on the view, the mean of their positions, and tells the
 * listener at each move how far it went since the previous event. A finger going down or up moves
 * the focus without a move being told.
 */
public class MoveGestureDetector {

    private final SimpleOnMoveGestureListener listener;
    /**
     * The same object is reused for every report, so a listener that keeps a reference sees it
     * change on the next move.
     */
    private final PointF focusDelta = new PointF();
    private float focusX, focusY;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // the finger going up no longer counts
        int leaving = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != leaving) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float x = sumX / count;
        float y = sumY / count;
        if (action == MotionEvent.ACTION_MOVE) {
            focusDelta.set(x - focusX, y - focusY);
            listener.onMove(this);
        }
        focusX = x;
        focusY = y;
        return true;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }

    public static class SimpleOnMoveGestureListener {

        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }
}
