/*
 * Drives a SlideUnlockView with made-up touch events in a 200 by 800 px layout and records its
 * listener calls in calls. A slide is a down, two moves and an up at x 100, and every accepted
 * gesture yields onSpeed and offSpeed before setUnLocked, which tells whether the block passed
 * UNLOCK_RATIO of the track. The first test depends on its order, because the view stays unlocked
 * until reset.
 */
package com.zenrevo.welcome.customview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The door's slide-to-unlock control: only a slide of the block far enough along unlocks, a tap
 * unlocks in press mode, and a disabled control does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideUnlockViewTest {

    private SlideUnlockView view;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        view = new SlideUnlockView(RuntimeEnvironment.getApplication());
        // Taller than wide: the 200 px block slides down a 600 px track.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 800);
        view.setOnUnLockListener(new SlideUnlockView.OnUnLockListener() {
            @Override
            public void setUnLocked(boolean isUnlocked) {
                calls.add("unlocked " + isUnlocked);
            }

            @Override
            public void onSpeed() {
                calls.add("onSpeed");
            }

            @Override
            public void offSpeed() {
                calls.add("offSpeed");
            }
        });
    }

    /**
     * Builds a one-pointer event at x 100 and sends it through dispatchTouchEvent, so the view's
     * own touch handling runs; the event is recycled afterwards.
     */
    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * The midpoint move gives the view a position between the start and the end before the final
     * move.
     */
    private void slide(float fromY, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromY);
        touch(MotionEvent.ACTION_MOVE, (fromY + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toY);
        touch(MotionEvent.ACTION_UP, toY);
    }

    @Test
    public void slidingTheBlockPastTheThresholdUnlocksAndShortOfItDoesNot() {
        // Each slide starts at y 100, on the block, and ends 20 px short of or past the threshold.
        float threshold = 600 * SlideUnlockView.UNLOCK_RATIO;
        slide(100, 100 + threshold - 20);
        // A slide short of the threshold still reports onSpeed and offSpeed, then unlocked false.
        assertEquals(Arrays.asList("onSpeed", "offSpeed", "unlocked false"), calls);

        // The block went back to the start: a slide must begin on it again.
        calls.clear();
        slide(100, 100 + threshold + 20);
        assertEquals(Arrays.asList("onSpeed", "offSpeed", "unlocked true"), calls);

        // Unlocked, it waits for reset before it takes another slide.
        calls.clear();
        // Ending at 700 covers the full 600 px track, yet nothing is reported while the view is
        // unlocked.
        slide(100, 700);
        assertEquals(0, calls.size());
        view.reset();
        slide(100, 700);
        assertEquals(Arrays.asList("onSpeed", "offSpeed", "unlocked true"), calls);
    }

    @Test
    public void aSlideMustStartOnTheBlock() {
        // y 500 lies below the 200 px block at the top of the track, so the slide is ignored.
        slide(500, 790);
        assertEquals(0, calls.size());
    }

    @Test
    public void inPressModeATapAnywhereUnlocks() {
        view.setPressToUnlock(true);
        // In press mode y 500, off the block, still unlocks.
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_UP, 500);
        assertEquals(Arrays.asList("onSpeed", "offSpeed", "unlocked true"), calls);
    }

    @Test
    public void aDisabledControlIgnoresTouches() {
        // While disabled neither a slide nor a press-mode tap produces any call.
        view.setEnabled(false);
        slide(100, 790);
        view.setPressToUnlock(true);
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_UP, 500);
        assertEquals(0, calls.size());
    }
}
