package com.zenrevo.welcome.sdk.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers: month bounds and GMT time stamps for requests, formatting, and a date (and time)
 * picker for the QR password validity.
 */
public class TimeUtil {
    /** picker type: date only */
    public static final int TYPE_DATE = 1;
    /** picker type: date, then hour and minute */
    public static final int TYPE_DATE_TIME = 2;

    /** ms below this are taken as seconds (10^11 s is in the year 5138, 10^11 ms in 1973) */
    private static final long SECONDS_LIMIT = 100000000000L;

    public interface OnTimeSelectedListener {
        void onTimeSelected(Date date);
    }

    private final Context mContext;
    private final int mType;

    public TimeUtil(Context context, int type) {
        mContext = context;
        mType = type;
    }

    /**
     * Shows the picker starting at now; the chosen time goes to the listener (seconds 0).
     */
    public void showTimePicker(final OnTimeSelectedListener listener) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        new DatePickerDialog(mContext, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            if (mType != TYPE_DATE_TIME) {
                listener.onTimeSelected(calendar.getTime());
                return;
            }
            new TimePickerDialog(mContext, (timeView, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                listener.onTimeSelected(calendar.getTime());
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public String dateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * @param time seconds or ms
     */
    public static String timeToString(long time, String format) {
        long millis = Math.abs(time) < SECONDS_LIMIT ? time * 1000L : time;
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * @return now in GMT, ISO 8601 ("2024-03-01T08:00:00Z"), as the portal's newer_than takes it
     */
    public static String getGMTTimestamps() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /**
     * @param month 1..12
     * @return seconds of the first moment of that month (local time)
     */
    public static long getTheBeginningOfTheMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1, 0, 0, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * @param month 1..12
     * @return seconds of the last second of that month (local time)
     */
    public static long getTheEndOfTheMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1, 0, 0, 0);
        return calendar.getTimeInMillis() / 1000 - 1;
    }
}
