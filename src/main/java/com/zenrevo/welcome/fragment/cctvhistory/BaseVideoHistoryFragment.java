/*
 * Turns "year-month-day" strings into highlighted calendar-view scheme entries, keyed by each
 * Calendar's string form, for marking the days in a date list.
 */
package com.zenrevo.welcome.fragment.cctvhistory;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.zenrevo.welcome.R;
import com.haibin.calendarview.Calendar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseVideoHistoryFragment extends Fragment {
    /**
     * The same map instance is returned on every call and cleared first, so earlier results are
     * lost.
     */
    protected Map<String, Calendar> mCalendarMap = new HashMap<>();

    protected Map<String, Calendar> parseDateList(List<String> dateList) {
        mCalendarMap.clear();
        for (String time : dateList) {
            if (!TextUtils.isEmpty(time)) {
                String[] ts = time.split("-");
                // Strings that do not split into exactly three parts are skipped, e.g. "12-5";
                // non-numeric parts throw NumberFormatException.
                if (ts != null && ts.length == 3) {
                    int year = Integer.parseInt(ts[0]);
                    int month = Integer.parseInt(ts[1]);
                    int day = Integer.parseInt(ts[2]);
                    Calendar calendar = getSchemeCalendar(year, month, day);
                    mCalendarMap.put(calendar.toString(), calendar);
                }
            }
        }
        return mCalendarMap;
    }

    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Requires the fragment to be attached, since getActivity supplies the resources.
        calendar.setSchemeColor(getActivity().getResources().getColor(R.color.text_meta_blue));
        calendar.setScheme("x");
        return calendar;
    }
}
