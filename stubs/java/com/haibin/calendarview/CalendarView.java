/*
 * Stand-in for haibin CalendarView's CalendarView: a month grid built from TextViews (no resources of its own).
 * "<" and ">" page to the previous/next month (OnMonthChangeListener, and the month's first day - today in the
 * current month - is selected with isClick false); tapping a day selects it (OnCalendarSelectListener, isClick
 * true). Days found in the setSchemeDate map (keyed by Calendar.toString()) are drawn in their scheme colour.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Shows one month at a time in a 6-by-7 grid whose rows start on Sunday; fill() rewrites every
 * cell from mYear, mMonth, the selection and the scheme map, and runs again after each selection,
 * page or setSchemeDate. Cells outside the month are blanked, untagged and not clickable. Each day
 * cell carries its Calendar as its tag, with the scheme and colour copied from the map entry under
 * its toString key. Paging wraps the month across years and tells the month listener before it
 * selects a day.
 */
public class CalendarView extends LinearLayout {
    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no selectable range; the library calls it for days
         * outside its set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int SELECTED_BACKGROUND = 0xFFD6E4F0;

    private final TextView mTitle;
    private final TextView[] mCells = new TextView[42];
    private final int mCurYear;
    private final int mCurMonth;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mCurYear = now.get(java.util.Calendar.YEAR);
        mCurMonth = now.get(java.util.Calendar.MONTH) + 1;
        mYear = mCurYear;
        mMonth = mCurMonth;
        mSelected = Calendar.of(mCurYear, mCurMonth, now.get(java.util.Calendar.DAY_OF_MONTH));

        LinearLayout header = row(context);
        header.addView(cell(context, "<", v -> changeMonth(-1)));
        mTitle = cell(context, "", null);
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(cell(context, ">", v -> changeMonth(1)));
        addView(header);

        LinearLayout weekDays = row(context);
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            weekDays.addView(cell(context, names[i], null));
        }
        addView(weekDays);

        for (int r = 0; r < 6; r++) {
            LinearLayout week = row(context);
            for (int c = 0; c < 7; c++) {
                TextView day = cell(context, "", v -> {
                    Object tag = v.getTag();
                    if (tag instanceof Calendar) {
                        select((Calendar) tag, true);
                    }
                });
                mCells[r * 7 + c] = day;
                week.addView(day);
            }
            addView(week);
        }
        fill();
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        return row;
    }

    private static TextView cell(Context context, String text, OnClickListener listener) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (listener != null) {
            cell.setOnClickListener(listener);
        }
        return cell;
    }

    /** Writes the shown month into the grid. */
    private void fill() {
        mTitle.setText(String.format(Locale.getDefault(), "%04d-%02d", mYear, mMonth));
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(mYear, mMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < mCells.length; i++) {
            TextView cell = mCells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            Calendar date = Calendar.of(mYear, mMonth, day);
            Calendar scheme = mSchemes.get(date.toString());
            if (scheme != null) {
                date.setScheme(scheme.getScheme());
                date.setSchemeColor(scheme.getSchemeColor());
            }
            cell.setTag(date);
            cell.setClickable(true);
            cell.setText(String.valueOf(day));
            cell.setTypeface(null, date.isCurrentDay() || date.hasScheme() ? Typeface.BOLD : Typeface.NORMAL);
            cell.setTextColor(date.hasScheme() ? date.getSchemeColor() : Color.DKGRAY);
            cell.setBackgroundColor(date.equals(mSelected) ? SELECTED_BACKGROUND : Color.TRANSPARENT);
        }
    }

    private void select(Calendar date, boolean isClick) {
        mSelected = date;
        fill();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(date, isClick);
        }
    }

    private void changeMonth(int delta) {
        mMonth += delta;
        if (mMonth < 1) {
            mMonth = 12;
            mYear--;
        } else if (mMonth > 12) {
            mMonth = 1;
            mYear++;
        }
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(mYear, mMonth);
        }
        boolean current = mYear == mCurYear && mMonth == mCurMonth;
        select(Calendar.of(mYear, mMonth,
                current ? java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH) : 1), false);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    /** Marks the days of the map (keyed by Calendar.toString()); replaces the earlier marks. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes != null ? new HashMap<>(schemes) : new HashMap<String, Calendar>();
        fill();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }
}
