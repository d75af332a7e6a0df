/*
 * Drives a SlideListView of two rows with hand-built touch events under Robolectric, then checks
 * each row's front-view translation and back-view visibility. setUp gives the list a RowsAdapter
 * whose per-row modes decide which sides may open: RIGHT for row 0, and null for row 1, which
 * falls back to the adapter's default. It then lays the list out by hand at 1000x1500 so the rows
 * have real bounds. drag and tap send MotionEvents through dispatchTouchEvent, and tap also runs
 * the main looper so posted clicks reach the listeners. The adapter's deleted list and the test's
 * clicked list record what the UI did.
 */
package com.zenrevo.welcome.customview.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
 * The slide rows of the commissioning lists: a row opens only to the sides its mode allows, its
 * back-view buttons act while it is open, and a tap elsewhere closes it without a row click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideListViewTest {

    /** Rows as the floor list builds them: project back views, mode per row. */
    static class RowsAdapter extends SlideBaseAdapter {
        /**
         * One entry per row. Its size is the row count reported by getCount, and a null entry
         * defers to the base adapter's mode.
         */
        final List<SlideListView.SlideMode> modes = new ArrayList<>();
        /**
         * Each tap on a row's delete button adds "row" plus that row's position here.
         */
        final List<String> deleted = new ArrayList<>();

        RowsAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public SlideListView.SlideMode getSlideModeInPosition(int position) {
            SlideListView.SlideMode mode = modes.get(position);
            // A null mode falls through to SlideBaseAdapter's own answer;
            // aRowTakesTheListModeAndOpensLeftToo shows that this default also opens to the left.
            return mode == null ? super.getSlideModeInPosition(position) : mode;
        }

        @Override
        public int getCount() {
            return modes.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only a missing view is built through createConvertView from the three layout ids
            // below; a recycled view is reused as it is.
            if (convertView == null) {
                convertView = createConvertView(position);
            }
            // The listener is set on every bind, not only on creation, so a reused view reports
            // the position it was last bound to.
            convertView.findViewById(R.id.delete).setOnClickListener(v -> deleted.add("row" + position));
            return convertView;
        }

        @Override
        public int getFrontViewId(int position) {
            return R.layout.item_list_black;
        }

        @Override
        public int getLeftBackViewId(int position) {
            return R.layout.item_left_listview_projects;
        }

        @Override
        public int getRightBackViewId(int position) {
            return R.layout.item_right_listview_projects;
        }
    }

    private SlideListView list;
    private RowsAdapter adapter;
    /**
     * Positions delivered to the list's item click listener; staying empty means a tap was taken
     * to close a row instead.
     */
    private final List<Integer> clicked = new ArrayList<>();

    @Before
    public void setUp() {
        // A real started activity is needed so the list can be attached with setContentView and
        // its rows inflated.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new SlideListView(activity);
        adapter = new RowsAdapter(activity);
        adapter.modes.add(SlideListView.SlideMode.RIGHT);
        // A null mode for row 1, which RowsAdapter turns into the base adapter's default.
        adapter.modes.add(null);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
        activity.setContentView(list, new ViewGroup.LayoutParams(1000, 1500));
        // measure and layout are called directly so the rows have bounds before any test reads
        // getChildAt, row tops or back-view widths.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1500);
    }

    private SlideItemWrapLayout row(int position) {
        // The child index equals the adapter position only while row 0 is the first visible child,
        // which holds because the list is never scrolled.
        return (SlideItemWrapLayout) list.getChildAt(position);
    }

    private float rowY(int position) {
        // The vertical centre of the row in list coordinates, so every touch lands inside that
        // row.
        return (row(position).getTop() + row(position).getBottom()) / 2f;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are in the list's own frame because the event goes straight to its
        // dispatchTouchEvent; recycle returns the pooled event once the dispatch has finished.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    private void drag(int position, float fromX, float toX) {
        float y = rowY(position);
        touch(MotionEvent.ACTION_DOWN, fromX, y);
        // Ten evenly spaced moves: drag(0, 900, 100) steps x by -80 (820, 740, … 100), so the list
        // sees a gradual slide rather than a single jump.
        for (int i = 1; i <= 10; i++) {
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, y);
        }
        touch(MotionEvent.ACTION_UP, toX, y);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Clicks are posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void everyRowHoldsBothBackViewsWhateverItsMode() {
        for (int i = 0; i < 2; i++) {
            assertNotNull(row(i).getLeftBackView().findViewById(R.id.export));
            assertNotNull(row(i).getRightBackView().findViewById(R.id.delete));
            assertEquals(View.INVISIBLE, row(i).getLeftBackView().getVisibility());
            assertEquals(View.INVISIBLE, row(i).getRightBackView().getVisibility());
        }
    }

    @Test
    public void aRightModeRowOpensToItsDeleteButtonOnlyAndTheButtonActs() {
        SlideItemWrapLayout row = row(0);
        int deleteWidth = row.getRightBackView().getWidth();
        assertTrue(deleteWidth > 0);

        // Row 0 is RIGHT-only, so a rightward drag must leave the front view unmoved and keep the
        // left back view hidden.
        drag(0, 200, 900);
        assertEquals(0f, row.getFrontView().getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, row.getLeftBackView().getVisibility());

        drag(0, 900, 100);
        // A full leftward drag opens the row by exactly the delete view's width, not by the 800 px
        // the finger moved.
        assertEquals(-deleteWidth, row.getFrontView().getTranslationX(), 0f);
        assertEquals(View.VISIBLE, row.getRightBackView().getVisibility());

        View delete = row.getRightBackView().findViewById(R.id.delete);
        int[] at = new int[2];
        int[] listAt = new int[2];
        delete.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Window coordinates are turned into list coordinates by subtracting the list's own window
        // position, and the tap lands on the centre of the delete button.
        tap(at[0] - listAt[0] + delete.getWidth() / 2f, at[1] - listAt[1] + delete.getHeight() / 2f);
        assertEquals(1, adapter.deleted.size());
        assertEquals("row0", adapter.deleted.get(0));
    }

    @Test
    public void aRowTakesTheListModeAndOpensLeftToo() {
        SlideItemWrapLayout row = row(1);
        drag(1, 100, 900);
        // Under the default mode, a rightward drag opens the row by exactly the left back view's
        // width.
        assertEquals(row.getLeftBackView().getWidth(), row.getFrontView().getTranslationX(), 0f);
        assertEquals(View.VISIBLE, row.getLeftBackView().getVisibility());
        assertEquals(View.INVISIBLE, row.getRightBackView().getVisibility());
    }

    @Test
    public void aShortDragSpringsBack() {
        SlideItemWrapLayout row = row(0);
        float halfDelete = row.getRightBackView().getWidth() / 2f;
        // The drag stops 10 px short of half the delete width. With a width of 200 the finger goes
        // from 900 to 810, a 90 px travel under the 100 px half, so the row closes again.
        drag(0, 900, 900 - halfDelete + 10);
        assertEquals(0f, row.getFrontView().getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, row.getRightBackView().getVisibility());
    }

    @Test
    public void aTapWhileARowIsOpenClosesItInsteadOfClickingARow() {
        drag(0, 900, 100);
        // This tap falls on row 1 while row 0 is open: it only closes row 0, and no item click is
        // reported.
        tap(50, rowY(1));
        assertEquals(0f, row(0).getFrontView().getTranslationX(), 0f);
        assertTrue(clicked.isEmpty());

        // With no row open, the same tap now reaches the item click listener as position 1.
        tap(50, rowY(1));
        assertEquals(1, clicked.size());
        assertEquals(1, (int) clicked.get(0));
    }
}
