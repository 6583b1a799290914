/*
 * Compares each move of two fingers with the finger heights from the previous event, and reports
 * only when the fingers are level and both moved the same way. Any other finger count, a lift or a
 * cancel drops the baseline.
 */
package com.dalladex.manmustachebeard;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Tells the listener of a shove: two fingers, roughly level (their line less than 30 degrees off
 * the horizontal), moving up or down together. The delta is how far they moved on average since
 * the previous event, positive downwards.
 */
public class ShoveGestureDetector {

    /**
     * The horizontal gap times this value bounds the vertical gap: fingers 200 px apart count as
     * level while their heights differ by less than 115.4 px.
     */
    private static final float TAN_30_DEGREES = 0.577f;

    private final SimpleOnShoveGestureListener listener;
    private float previousY0 = Float.NaN, previousY1;
    private float shovePixelsDelta;

    public ShoveGestureDetector(Context context, SimpleOnShoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() != 2 || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            previousY0 = Float.NaN;
            return false;
        }
        float y0 = event.getY(0);
        float y1 = event.getY(1);
        if (action == MotionEvent.ACTION_MOVE && !Float.isNaN(previousY0)) {
            float dy0 = y0 - previousY0;
            float dy1 = y1 - previousY1;
            boolean level = Math.abs(y1 - y0) < Math.abs(event.getX(1) - event.getX(0)) * TAN_30_DEGREES;
            // The product is positive only when both fingers moved in the same direction: moves of
            // 6 and 10 report 8, while moves of 6 and -4 report nothing.
            if (level && dy0 * dy1 > 0) {
                shovePixelsDelta = (dy0 + dy1) / 2;
                listener.onShove(this);
            }
        }
        previousY0 = y0;
        previousY1 = y1;
        return true;
    }

    public float getShovePixelsDelta() {
        return shovePixelsDelta;
    }

    public static class SimpleOnShoveGestureListener {

        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }
    }
}
