/*
 * Stand-in for haibin CalendarView's WeekView: a row of seven day cells that subclasses draw through the hooks
 * onPreviewHook, onDrawSelected, onDrawScheme and onDrawText, with the paints and cell sizes the library gives them.
 * It shows the current week with today selected.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the Sunday-first week that holds the day the view was made on. Each onDraw sets the cell
 * width to a seventh of the view width and a vertically centred baseline, then calls the hooks for
 * each day, with onDrawSelected only for that day.
 */
public abstract class WeekView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Calendar mSelected;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        for (Paint p : new Paint[]{mSchemeTextPaint, mCurMonthTextPaint, mCurDayTextPaint}) {
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(textSize);
        }
        mCurMonthTextPaint.setColor(Color.DKGRAY);
        mSchemeTextPaint.setColor(Color.BLACK);
        mCurDayTextPaint.setColor(Color.RED);
        mSelectedPaint.setColor(0xFFD6E4F0);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mSelected = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (52 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
        day.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - day.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++, day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            Calendar date = Calendar.of(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                    day.get(java.util.Calendar.DAY_OF_MONTH));
            int x = i * mItemWidth;
            // Always false here, because the days are built without a scheme, so onDrawScheme is
            // never reached; the library marks the days in its scheme map.
            boolean hasScheme = date.hasScheme();
            boolean isSelected = date.equals(mSelected);
            if (isSelected) {
                isSelected = onDrawSelected(canvas, date, x, hasScheme);
            }
            if (hasScheme) {
                onDrawScheme(canvas, date, x);
            }
            onDrawText(canvas, date, x, hasScheme, isSelected);
        }
    }

    /** Called before a row is drawn, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    /** Draws the selection behind the selected day; false lets the day be drawn as not selected. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
