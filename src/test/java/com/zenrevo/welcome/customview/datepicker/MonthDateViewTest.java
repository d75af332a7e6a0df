/*
 * Lays a MonthDateView out as a 700 by 600 grid, steps it to January, then taps cells by index and
 * checks the selected day, the click count and the date text written to dateTv. It then moves
 * between months with onRightClick and onLeftClick to see which day stays selected. The year is
 * read after the stepping, so the test works whatever today's date is.
 */
package com.zenrevo.welcome.customview.datepicker;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The month grid of the door-call history: a tap selects a day of the month and reports it, and
 * moving between months keeps the day where the month has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonthDateViewTest {

    private MonthDateView view;
    private TextView dateTv;
    private int clicks;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        view = new MonthDateView(app);
        dateTv = new TextView(app);
        view.setTextView(dateTv, new TextView(app));
        view.setDateClick(() -> clicks++);
        // 7 columns and 6 rows of 100 px cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 700, 600);
        view.setTodayToView();
        // Steps forward from today's month, so from March it moves ten months into the next year.
        while (view.getmSelMonth() != Calendar.JANUARY) {
            view.onRightClick();
        }
    }

    /**
     * Maps a cell index to its centre; for example cell 10 is column 3, row 1, giving (350, 150).
     */
    private void tapCell(int cell) {
        float x = cell % 7 * 100 + 50;
        float y = cell / 7 * 100 + 50;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    @Test
    public void aTapSelectsTheDayInItsCellAndMonthsKeepTheDayTheyHave() {
        int year = view.getmSelYear();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, Calendar.JANUARY, 1);
        // DAY_OF_WEEK minus SUNDAY gives 0 for Sunday up to 6 for Saturday, the column of the 1st
        // when weeks start on Sunday.
        int firstColumn = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        // The 31st sits 30 cells after the 1st; for example, with the 1st in column 4, cell 34 is
        // row 4, column 6.
        tapCell(firstColumn + 30);
        assertEquals(31, view.getmSelDay());
        assertEquals(1, clicks);
        assertEquals(year + "-01-31", dateTv.getText().toString());

        // The cell after the 31st is empty.
        tapCell(41);
        assertEquals(31, view.getmSelDay());
        assertEquals(1, clicks);

        // February has no 31st, so the selection drops to its last day, 28 or 29.
        view.onRightClick();
        first.set(Calendar.MONTH, Calendar.FEBRUARY);
        int lastOfFebruary = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(Calendar.FEBRUARY, view.getmSelMonth());
        assertEquals(lastOfFebruary, view.getmSelDay());

        // Two steps back reach December of the previous year, which has that day, so it is kept.
        view.onLeftClick();
        view.onLeftClick();
        assertEquals(year - 1, view.getmSelYear());
        assertEquals(Calendar.DECEMBER, view.getmSelMonth());
        assertEquals(lastOfFebruary, view.getmSelDay());
        assertEquals((year - 1) + "-12-" + lastOfFebruary, dateTv.getText().toString());
    }
}
