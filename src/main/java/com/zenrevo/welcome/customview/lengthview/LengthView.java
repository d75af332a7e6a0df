package com.zenrevo.welcome.customview.lengthview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.bean.TimerProgramData;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's column of the office-mode timetable: 24 hours from top to bottom, one hour per time
 * row, with a bar over each span of office mode. A span runs from a start entry (isLockOff false)
 * to the next end entry (isLockOff true); an end with no start before it closes a span begun the
 * day before, and a start with no end after it runs to midnight.
 */
public class LengthView extends View {

    private static final int HOURS = TimerProgramData.HOURS_OF_DAY / 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<int[]> mSpans = new ArrayList<>();
    private float mTimeItemHeight;

    public LengthView(Context context) {
        this(context, null);
    }

    public LengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * @param day            the day's entries, in time order
     * @param weekItemWidth  width of a day column, in px
     * @param timeItemHeight height of an hour row, in px
     */
    public void updateView(List<TimerProgramData> day, float weekItemWidth, float timeItemHeight) {
        mSpans = officeModeSpans(day);
        mTimeItemHeight = timeItemHeight;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = (int) weekItemWidth;
            lp.height = (int) (timeItemHeight * HOURS);
            setLayoutParams(lp);
        }
        invalidate();
    }

    /**
     * @return the office-mode spans as {start, end} in minutes of the day
     */
    static List<int[]> officeModeSpans(List<TimerProgramData> day) {
        List<int[]> spans = new ArrayList<>();
        if (day == null) {
            return spans;
        }
        Integer start = null;
        boolean first = true;
        for (TimerProgramData data : day) {
            if (!data.isLockOff()) {
                if (start == null) {
                    start = data.getTime();
                }
            } else if (start != null) {
                spans.add(new int[]{start, data.getTime()});
                start = null;
            } else if (first) {
                spans.add(new int[]{0, data.getTime()});
            }
            first = false;
        }
        if (start != null) {
            spans.add(new int[]{start, TimerProgramData.HOURS_OF_DAY});
        }
        return spans;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float perMinute = mTimeItemHeight / 60f;
        for (int[] span : mSpans) {
            canvas.drawRect(0, span[0] * perMinute, getWidth(), span[1] * perMinute, mPaint);
        }
    }
}
