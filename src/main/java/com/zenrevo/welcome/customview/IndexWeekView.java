/*
 * Draws one week row of a calendar: a filled circle behind the selected day, a small colored dot
 * near the bottom of days with a scheme, and the day number raised above the base text line. Sizes
 * are turned from dp into pixels once in the constructor, and the circle radius is recomputed in
 * onPreviewHook from the item size. Each draw callback reads those fields for the cell whose left
 * edge is x.
 */
package com.zenrevo.welcome.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class IndexWeekView extends WeekView {

    /**
     * 圆点半径
     */
    private float mPointRadius;

    private int mPadding;

    private Paint mSchemeBasicPaint = new Paint();


    private int mRadius;

    public IndexWeekView(Context context) {
        super(context);
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setColor(0xFF333333);
        mSchemeBasicPaint.setFakeBoldText(true);
        mPadding = dipToPx(getContext(), 4);
        mPointRadius = dipToPx(context, 2f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division comes before the multiply: a 110 px cell gives 110/11*5 = 50, and a 100
        // px cell gives 9*5 = 45, so the circle stays just under half the smaller side.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, mRadius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // The color is set on every call, so the constructor's gray is replaced before any dot is
        // drawn.
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        // The dot center sits three paddings, 12 dp, above the cell bottom.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight-mPadding * 3, mPointRadius, mSchemeBasicPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final float cx = x + mItemWidth / 2;
        // Shifts the text up by a sixth of the cell height, so a 120 px cell gives -20 px, leaving
        // room for the dot below.
        final float top = -mItemHeight / 6;
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mCurMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }

    }

    private static int dipToPx(Context context, float dpValue) {
        // Adds 0.5 before the int cast to round: 2 dp at density 2.75 is 5.5, plus 0.5 gives 6.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
