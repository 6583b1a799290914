/*
 * Tests ShoveGestureDetector by feeding it two-finger touch events built with EditorTest.event as
 * x,y pairs. Each onShove call records the detector's pixel delta in shoves, so the tests check
 * both how many shoves fired and their values.
 */
package com.dalladex.manmustachebeard;

import static com.dalladex.manmustachebeard.EditorTest.event;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShoveGestureDetectorTest {

    final List<Float> shoves = new ArrayList<>();
    final ShoveGestureDetector detector = new ShoveGestureDetector(RuntimeEnvironment.getApplication(),
            new ShoveGestureDetector.SimpleOnShoveGestureListener() {
                @Override
                public boolean onShove(ShoveGestureDetector detector) {
                    shoves.add(detector.getShovePixelsDelta());
                    return true;
                }
            });

    /**
     * The second finger goes down with pointer index 1 packed into the action bits, as a real
     * ACTION_POINTER_DOWN carries it.
     */
    void twoFingers(float... from) {
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
    }

    @Test
    public void onlyLevelFingersMovingTogetherShove() {
        twoFingers(100, 100, 200, 110);
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 130, 200, 150));
        // Both fingers move down together, by 30 and 40 pixels, and give one shove whose delta is
        // 35, the average of the two moves.
        assertEquals(List.of(35f), shoves);
        // apart: one up, one down
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 120, 200, 160));
        assertEquals(1, shoves.size());

        // These fingers are 100 pixels apart vertically, so they are not level, and moving both
        // down 30 gives no shove.
        twoFingers(100, 100, 130, 200);
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 100, 130, 130, 230));
        assertEquals(1, shoves.size());
    }
}
