/*
 * Inflates activity_gwdevice_type_door in an activity, puts a test view in the handle as the video
 * and another in content, and registers callbacks that count long presses and collect the action
 * codes the panel forwards. The tests check that content's visibility follows expanding and
 * collapsing, and that presses dispatched to the panel reach these callbacks only while it is
 * collapsed. Idling the looper in setUp runs whatever the views posted during setup before any
 * test touches them.
 */
package com.zenrevo.welcome.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrevo.welcome.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The panel of the video screens: the history shows only while it is expanded, and the player's
 * touches go to the screen's listeners (a long press to OnLongPressListener) while it is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingPanelTest {

    private SlidingPanel panel;
    private View content;
    private View video;
    /**
     * Masked action codes the panel passes to the screen's touch callback.
     */
    private final List<Integer> forwarded = new ArrayList<>();
    private int longPresses;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_gwdevice_type_door);
        panel = activity.findViewById(R.id.sliding_panel_device);
        content = activity.findViewById(R.id.content);
        video = new View(activity);
        ((FrameLayout) activity.findViewById(R.id.handle)).addView(video, new ViewGroup.LayoutParams(400, 300));
        ((FrameLayout) content).addView(new View(activity), new ViewGroup.LayoutParams(400, 300));
        // The video is the view whose touches the panel passes on.
        panel.setSlidingPanelTouchView(video);
        panel.setOnLongPressListener(() -> longPresses++);
        panel.setSlidingPanelTouchEvent(event -> forwarded.add(event.getActionMasked()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, advances the main looper's clock by holdMs so any timer posted on the down can
     * fire, then sends an up timed now + holdMs.
     */
    private void pressVideo(long holdMs) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        panel.dispatchTouchEvent(down);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        MotionEvent up = MotionEvent.obtain(now, now + holdMs, MotionEvent.ACTION_UP, 100, 100, 0);
        panel.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void theHistoryShowsOnlyWhileExpandedAndTheArrowButtonToggles() {
        assertFalse(panel.isExpanded());
        // Collapsed at start, with the history content gone.
        assertEquals(View.GONE, content.getVisibility());

        panel.open();
        assertTrue(panel.isExpanded());
        assertEquals(View.VISIBLE, content.getVisibility());

        ImageView arrow = new ImageView(panel.getContext());
        // setImgbtn makes the arrow's click toggle the panel.
        panel.setImgbtn(arrow);
        arrow.performClick();
        assertFalse(panel.isExpanded());
        assertEquals(View.GONE, content.getVisibility());
        arrow.performClick();
        assertTrue(panel.isExpanded());
    }

    @Test
    public void videoTouchesReachTheScreenAndALongPressIsReported() {
        pressVideo(50);
        // A 50 ms press forwards both the down and the up, and is too short to count as a long
        // press.
        assertEquals(2, forwarded.size());
        assertEquals(0, longPresses);

        pressVideo(2000);
        // Holding 2000 ms reports one long press.
        assertEquals(1, longPresses);

        // Over the expanded history the video gets nothing.
        forwarded.clear();
        panel.expand();
        pressVideo(2000);
        // Expanded, nothing is forwarded and the long-press count stays at 1.
        assertEquals(0, forwarded.size());
        assertEquals(1, longPresses);
    }
}
