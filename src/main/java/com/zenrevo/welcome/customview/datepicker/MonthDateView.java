package com.zenrevo.welcome.customview.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历: the days of one month in a grid of 6 weeks, Sunday first. The selected day is circled,
 * today is drawn in the accent colour and days that have events get a dot. A tap on a day of the
 * month selects it and calls DateClick. onLeftClick and onRightClick show the month before and
 * after, keeping the selected day of the month where the new month has it (31 March goes to
 * 28 or 29 February).
 */
public class MonthDateView extends View {

    public interface DateClick {
        void onClickOnDate();
    }

    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 6;

    private int mSelYear;
    /** 0-based, as Calendar.MONTH. */
    private int mSelMonth;
    private int mSelDay;
    private List<Integer> mDaysHasThing = new ArrayList<>();
    private TextView mDateTv;
    private TextView mWeekTv;
    private DateClick mDateClick;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        Calendar today = Calendar.getInstance();
        mSelYear = today.get(Calendar.YEAR);
        mSelMonth = today.get(Calendar.MONTH);
        mSelDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    /**
     * @param dateTv shows the selected date, for example 2024-03-09
     * @param weekTv shows its day of the week
     */
    public void setTextView(TextView dateTv, TextView weekTv) {
        mDateTv = dateTv;
        mWeekTv = weekTv;
        updateTextViews();
    }

    public void setDateClick(DateClick dateClick) {
        mDateClick = dateClick;
    }

    /**
     * @param days the days of the shown month that get a dot
     */
    public void setDaysHasThingList(List<Integer> days) {
        mDaysHasThing = days == null ? new ArrayList<Integer>() : days;
        invalidate();
    }

    /** Shows the month before. */
    public void onLeftClick() {
        moveMonth(-1);
    }

    /** Shows the month after. */
    public void onRightClick() {
        moveMonth(1);
    }

    /** Shows the current month with today selected. */
    public void setTodayToView() {
        Calendar today = Calendar.getInstance();
        setSelected(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    private void moveMonth(int delta) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mSelYear, mSelMonth, 1);
        c.add(Calendar.MONTH, delta);
        int day = Math.min(mSelDay, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        setSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day);
    }

    private void setSelected(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        updateTextViews();
        invalidate();
    }

    private void updateTextViews() {
        if (mDateTv != null) {
            mDateTv.setText(String.format(Locale.US, "%d-%02d-%02d", mSelYear, mSelMonth + 1, mSelDay));
        }
        if (mWeekTv != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(mSelYear, mSelMonth, mSelDay);
            mWeekTv.setText(new DateFormatSymbols().getWeekdays()[c.get(Calendar.DAY_OF_WEEK)]);
        }
    }

    /** Column of the first day of the shown month: 0 for Sunday. */
    private int firstDayColumn() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mSelYear, mSelMonth, 1);
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mSelYear, mSelMonth, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - mDownX) < mTouchSlop && Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    onTapAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Selects the day in the tapped cell; cells before the 1st or after the last day do nothing.
     */
    private void onTapAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int column = Math.min(NUM_COLUMNS - 1, (int) (x / (getWidth() / (float) NUM_COLUMNS)));
        int row = Math.min(NUM_ROWS - 1, (int) (y / (getHeight() / (float) NUM_ROWS)));
        int day = row * NUM_COLUMNS + column - firstDayColumn() + 1;
        if (day < 1 || day > daysInMonth()) {
            return;
        }
        setSelected(mSelYear, mSelMonth, day);
        if (mDateClick != null) {
            mDateClick.onClickOnDate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / (float) NUM_COLUMNS;
        float cellHeight = getHeight() / (float) NUM_ROWS;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        mPaint.setTextSize(radius * 0.9f);
        int accent = ContextCompat.getColor(getContext(), R.color.colorAccent);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mSelYear && today.get(Calendar.MONTH) == mSelMonth;
        int first = firstDayColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = first + day - 1;
            float cx = (cell % NUM_COLUMNS + 0.5f) * cellWidth;
            float cy = (cell / NUM_COLUMNS + 0.5f) * cellHeight;
            boolean selected = day == mSelDay;
            if (selected) {
                mPaint.setColor(accent);
                canvas.drawCircle(cx, cy, radius, mPaint);
            }
            if (selected) {
                mPaint.setColor(Color.WHITE);
            } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                mPaint.setColor(accent);
            } else {
                mPaint.setColor(Color.BLACK);
            }
            canvas.drawText(String.valueOf(day), cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
            if (mDaysHasThing.contains(day)) {
                mPaint.setColor(selected ? Color.WHITE : accent);
                canvas.drawCircle(cx, cy + radius * 0.7f, radius * 0.12f, mPaint);
            }
        }
    }
}
