/*
 * Stores the app's call-handling settings through SharedPreUtil and answers whether incoming
 * activity should be muted at a given moment. Each setting lives under its own prefixed key, and
 * the getters supply defaults when a key is absent. isInMuteMode combines three independent
 * checks: a short mute with a stored end time, a daily quiet-hours window read from "HH:mm"
 * strings, and a set of quiet weekdays. A single shared instance also carries the debug settings
 * object, and test() runs a self-check that wipes and rewrites these same keys.
 */
package com.zenrevo.welcome.utils;

import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This singleton class refers to application's settings in nav_settings page<br>
 * The current settings includes: accept call with touch<br>
 * short mute<br>
 * quiet hour mute<br>
 * quiet days mute
 */
public class AppSettings {
    /**
     * Every key below starts with this prefix. clearAllSettings deletes keys one by one, so a
     * newly added key has to be added there too.
     */
    private static final String KeyPrefix = "AppSettings_";

    private static final String KeyAcceptCallWithTouch = KeyPrefix + "AcceptCallWithTouch";
    /**
     * The chosen short mute type and its end time are stored separately. Only the end time, in
     * epoch milliseconds, decides whether a short mute is active.
     */
    private static final String KeyShortMuteType = KeyPrefix + "ShortMuteType";
    private static final String KeyShortMuteEnd = KeyPrefix + "ShortMuteEnd";
    /**
     * Quiet hours use an on/off flag plus start and end strings in "HH:mm" form, compared against
     * the same calendar day as the date being checked.
     */
    private static final String KeyQuietHours = KeyPrefix + "QuietHours";
    private static final String KeyQuietHourStart = KeyPrefix + "QuietHourStart";
    private static final String KeyQuietHourEnd = KeyPrefix + "QuietHourEnd";
    private static final String KeyQuietDays = KeyPrefix + "QuietDays";
    /**
     * Holds weekday digits 0 (Sunday) to 6 (Saturday), such as the default "0,6". The digits are
     * matched with a substring test, not parsed.
     */
    private static final String KeyQuietDaysDetail = KeyPrefix + "QuietDaysDetail";

    //Auth about related keys
    private static final String KeyPreFixAuth = KeyPrefix + "Auth_";
    private static final String KeyAuthBatteryOptimization = KeyPreFixAuth + "BatteryOptimization";

    private static final String TAG = "AppSettings";

    /**
     * Only 1h, 4h and Today produce an end time in setShortMuteType. Any other value, including
     * Invalid, removes the stored end time.
     */
    public static final int ShortMuteType_1h = 0;
    public static final int ShortMuteType_4h = 1;
    public static final int ShortMuteType_Today = 2;
    public static final int ShortMuteType_Invalid = 0xFF;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static AppSettings instance = null;

    /**
     * Created together with the singleton. getDebug returns this same object.
     */
    public AppSettingsDebug mDebugSettings = new AppSettingsDebug();

    private AppSettings() {

    }

    //get the singleton instance
    public static final synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }

        return instance;
    }

    /**
     * The checks run in order (short mute, quiet hours, quiet days), and the first one that
     * matches returns true. The result is false only when all three fail.
     */
    public boolean isInMuteMode(Date curDate) {
        //check short mute
        if (isInShortMute(curDate)) {
            return true;
        }

        if (isInQuietHours(curDate)) {
            return true;
        }

        if (isInQuietDays(curDate)) {
            return true;
        }

        return false;
    }

    public boolean isInMuteMode() {
        Date curDate = new Date();
        return isInMuteMode(curDate);
    }

    /**
     * Turns "H:m:s" into a Date on the current day with those fields set. It returns null for an
     * empty string, fewer than three parts, or non-numeric parts.
     */
    private Date parseDate(String dateString) {
        if (null == dateString || dateString.length() == 0) {
            //invalid date string
            LogUtil.d(TAG, "invalid date string");
            return null;
        }

        // For example, "22:30:00" splits into 22, 30 and 0. "8:00:00" also works, because
        // Integer.valueOf accepts the unpadded "8".
        String[] arr = dateString.split(":");
        if (arr.length < 3) {
            LogUtil.d(TAG, "invalid date:" + dateString);
            return null;
        }

        try {
            int hour = Integer.valueOf(arr[0]);
            int minute = Integer.valueOf(arr[1]);
            int second = Integer.valueOf(arr[2]);

            // The date part always comes from the current clock, not from the date being checked,
            // so both ends of the window fall on today.
            Date resultDate = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(resultDate);

            //set the hour, minute and second
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, second);

            return cal.getTime();
        } catch (NumberFormatException e) {
            LogUtil.d(TAG, "parse date failed:" + dateString);
            return null;
        }
    }

    /**
     * Builds today's start and end instants, moves the end to tomorrow when the window crosses
     * midnight, and tests the given date strictly between them.
     */
    private boolean isInQuietHours(Date curDate) {
        boolean isEnabled = isQuietHoursEnabled();
        if (!isEnabled) {
            //not in quiet hour
            return false;
        }

        String startTimeString = getQuietHourStart();
        String endTimeString = getQuietHourEnd();

        // The compare is on raw strings, so "9:00" and "09:00" are not treated as equal here.
        if (startTimeString.equals(endTimeString)) {
            //same start and end time means the whole day is quiet
            return true;
        }

        //append the seconds
        Date startDate = parseDate(startTimeString + ":00");
        Date endDate = parseDate(endTimeString + ":00");

        // A setting that cannot be parsed counts as not quiet instead of raising an error.
        if (startDate == null || endDate == null) {
            LogUtil.d(TAG, "parse quiet hours failed. start:" + startTimeString + " end:" + endTimeString);
            return false;
        }

        // Holds a copy of the date moved forward one day when it falls outside the overnight
        // window. The final check accepts a match on either the original or the shifted date.
        Date newCurDate = curDate;

        //if end time is before start time, which indicates the end time is next day
        //adjust the end date and current date to be next day
        if (endDate.getTime() < startDate.getTime()) {
            //check if current date lies outside the range between end and start time
            if (curDate.before(startDate) || curDate.after(endDate)) {
                //change the new current date to next day
                Calendar calCurDate = Calendar.getInstance();
                calCurDate.setTime(curDate);
                calCurDate.add(Calendar.HOUR_OF_DAY, 24);
                newCurDate = calCurDate.getTime();
            }
            //add 24 hour
            Calendar calEndDate = Calendar.getInstance();
            calEndDate.setTime(endDate);
            calEndDate.add(Calendar.HOUR_OF_DAY, 24);

            endDate = calEndDate.getTime();
        }

        // after() and before() are strict, so an instant exactly equal to the start or end does
        // not count as quiet.
        boolean isInQuietHours = (curDate.after(startDate) && curDate.before(endDate))
                || (newCurDate.after(startDate) && newCurDate.before(endDate));
        return isInQuietHours;
    }

    /**
     * Returns true when quiet days are enabled and the given date's weekday appears in the detail
     * string.
     */
    private boolean isInQuietDays(Date curDate) {
        boolean isEnabled = isQuietDaysEnabled();
        if (!isEnabled) {
            return false;
        }

        String quietDaysDetail = getQuietDaysDetail();
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        // Calendar numbers weekdays from Sunday=1 to Saturday=7, so subtracting 1 gives 0 to 6.
        // For example, Saturday gives 6, and "0,6".contains("6") is true.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1; //first day of week is sunday
        boolean isInQuietDays = quietDaysDetail.contains(Integer.toString(dayOfWeek));

        return isInQuietDays;
    }

    /**
     * Returns whatever type was last saved, or Invalid if none was saved. The stored type is not
     * cleared when the mute's end time passes.
     */
    public int getShortMuteType() {
        int value = SharedPreUtil.getInt(KeyShortMuteType, ShortMuteType_Invalid);

        return value;
    }

    /**
     * Returns now plus the given number of hours.
     */
    private Date getFutureDate(int hours) {
        Calendar calNow = Calendar.getInstance();
        calNow.add(Calendar.HOUR_OF_DAY, hours);

        return calNow.getTime();
    }

    /**
     * Returns 23:59:59 today in the default calendar's time zone.
     */
    private Date getDateEndOfToday() {
        Calendar calNow = Calendar.getInstance();

        //set the hour, minute and second
        calNow.set(Calendar.HOUR_OF_DAY, 23);
        calNow.set(Calendar.MINUTE, 59);
        calNow.set(Calendar.SECOND, 59);

        return calNow.getTime();
    }

    /**
     * Saves the type first, then computes its end time from the moment of this call. Calling it
     * again restarts the countdown.
     */
    public void setShortMuteType(int muteType) {
        //save the mute type
        SharedPreUtil.saveInt(KeyShortMuteType, muteType);

        Date endDate = null;

        switch (muteType) {
            case ShortMuteType_1h:
                endDate = getFutureDate(1);
                break;
            case ShortMuteType_4h:
                endDate = getFutureDate(4);
                break;
            case ShortMuteType_Today:
                endDate = getDateEndOfToday();
                break;
        }

        //update the end date to shared pref
        if (endDate != null) {
            SharedPreUtil.saveLong(KeyShortMuteEnd, endDate.getTime());
        } else {
            //remove the key from shared pref
            SharedPreUtil.deleteKey(KeyShortMuteEnd);
        }
    }

    public boolean isInShortMute() {
        Date curDate = new Date();
        return isInShortMute(curDate);
    }

    /**
     * Only the upper bound is checked, so any date up to and including the stored end counts as
     * muted, even one before the mute was set. A missing end (0) means no short mute.
     */
    public boolean isInShortMute(Date date) {
        long endDateInMilli = SharedPreUtil.getLong(KeyShortMuteEnd, 0L);
        if (0 == endDateInMilli) {
            return false;
        }

        //check if current time is before the end of date
        return date.getTime() <= endDateInMilli;
    }

    /**
     * Returns the stored end time as "HH:mm" in the default time zone, or an empty string when no
     * end time is stored.
     */
    public String getShortMuteEndTime() {
        long endDateInMilli = SharedPreUtil.getLong(KeyShortMuteEnd, 0L);
        if (endDateInMilli == 0) {
            //not in mute
            return "";
        }

        //return the time
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        String timeString = fmt.format(new Date(endDateInMilli));

        return timeString;
    }

    //Application end accept with touch screen
    public boolean isAcceptCallWithTouchEnabled() {
        return SharedPreUtil.getBoolean(KeyAcceptCallWithTouch, false);
    }

    public void setAcceptCallWithTouchEnabled(boolean enabled) {
        SharedPreUtil.saveBoolean(KeyAcceptCallWithTouch, enabled);
    }

    public boolean isQuietHoursEnabled() {
        return SharedPreUtil.getBoolean(KeyQuietHours, false);
    }

    public void setQuietHoursEnabled(boolean enabled) {
        SharedPreUtil.saveBoolean(KeyQuietHours, enabled);
    }

    public boolean isQuietDaysEnabled() {
        return SharedPreUtil.getBoolean(KeyQuietDays, false);
    }

    public void setQuietDaysEnabled(boolean enabled) {
        SharedPreUtil.saveBoolean(KeyQuietDays, enabled);
    }

    /**
     * With both defaults, enabling quiet hours without choosing times mutes from 09:00 to 17:00.
     */
    public String getQuietHourStart() {
        final String defaultValue = "09:00";
        return SharedPreUtil.getString(KeyQuietHourStart, defaultValue);
    }

    public String getQuietHourEnd() {
        final String defaultValue = "17:00";
        return SharedPreUtil.getString(KeyQuietHourEnd, defaultValue);
    }

    public void setQuietHourStart(String quietHourStart) {
        SharedPreUtil.saveString(KeyQuietHourStart, quietHourStart);
    }

    public void setQuietHourEnd(String quietHourEnd) {
        SharedPreUtil.saveString(KeyQuietHourEnd, quietHourEnd);
    }

    /**
     * By default both weekend days are quiet once quiet days are enabled.
     */
    public String getQuietDaysDetail() {
        final String defaultValue = "0,6";
        return SharedPreUtil.getString(KeyQuietDaysDetail, defaultValue);
    }

    /**
     * Passing null deletes the key, so later reads fall back to "0,6" rather than to no days.
     */
    public void setQuietDaysDetail(String quietDaysDetail) {
        if (null == quietDaysDetail) {
            //remove from pref
            SharedPreUtil.deleteKey(KeyQuietDaysDetail);
        } else {
            SharedPreUtil.saveString(KeyQuietDaysDetail, quietDaysDetail);
        }
    }

    /**
     * Removes every key this class writes, including the battery-optimization confirmation.
     * Afterwards every getter returns its default.
     */
    public void clearAllSettings() {
        //Application Settings
        SharedPreUtil.deleteKey(KeyAcceptCallWithTouch);
        SharedPreUtil.deleteKey(KeyShortMuteType);
        SharedPreUtil.deleteKey(KeyShortMuteEnd);
        SharedPreUtil.deleteKey(KeyQuietHours);
        SharedPreUtil.deleteKey(KeyQuietHourStart);
        SharedPreUtil.deleteKey(KeyQuietHourEnd);
        SharedPreUtil.deleteKey(KeyQuietDays);
        SharedPreUtil.deleteKey(KeyQuietDaysDetail);

        //Auth Settings
        SharedPreUtil.deleteKey(KeyAuthBatteryOptimization);
    }

    /**
     * Self-check that only logs a message when a result differs from what it expects. It calls
     * clearAllSettings between cases, so running it erases the user's stored settings.
     */
    public void test() {
        //clear all settings for debug
        AppSettings.getInstance().clearAllSettings();

        //test no mute
        boolean resNoMute = AppSettings.getInstance().isInMuteMode(new Date());
        if (resNoMute) {
            LogUtil.d(TAG, "testAppSettings mute check error");
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // DAY_OF_WEEK 6 is Friday, which the quiet-days check maps to 5, matching the detail "5"
        // set below.
        cal.set(Calendar.DAY_OF_WEEK, 6);

        //test quiet days
        AppSettings.getInstance().clearAllSettings();
        AppSettings.getInstance().setQuietDaysEnabled(true);
        AppSettings.getInstance().setQuietDaysDetail("5");

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (!resNoMute) {
            LogUtil.d(TAG, "testAppSettings quiet day test error");
        }

        //test quiet hours
        AppSettings.getInstance().clearAllSettings();
        AppSettings.getInstance().setQuietHoursEnabled(true);
        AppSettings.getInstance().setQuietHourStart("12:00");
        AppSettings.getInstance().setQuietHourEnd("15:00");
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 13);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (!resNoMute) {
            LogUtil.d(TAG, "testAppSettings quiet hour test error 1");
        }

        //test quiet hours 2
        AppSettings.getInstance().clearAllSettings();
        AppSettings.getInstance().setQuietHoursEnabled(true);
        AppSettings.getInstance().setQuietHourStart("12:00");
        // A 12:00 to 8:00 window crosses midnight, so 13:00 should fall inside it.
        AppSettings.getInstance().setQuietHourEnd("8:00");
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 13);
        cal.set(Calendar.MINUTE, 0);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (!resNoMute) {
            LogUtil.d(TAG, "testAppSettings quiet hour test error 2");
        }

        //test quiet hours 3
        AppSettings.getInstance().clearAllSettings();
        AppSettings.getInstance().setQuietHoursEnabled(true);
        // An 8:00 to 12:00 window does not include 13:00, so no mute is expected.
        AppSettings.getInstance().setQuietHourStart("8:00");
        AppSettings.getInstance().setQuietHourEnd("12:00");
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 13);
        cal.set(Calendar.MINUTE, 0);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (resNoMute) {
            LogUtil.d(TAG, "testAppSettings quiet hour test error 3");
        }

        //test mute 1h
        AppSettings.getInstance().clearAllSettings();
        // One-hour mute: now plus 30 minutes is expected muted. Now minus 30 minutes is also
        // expected muted, since only the end is checked. Now plus 61 minutes is past the end.
        AppSettings.getInstance().setShortMuteType(AppSettings.ShortMuteType_1h);
        cal.setTime(new Date());
        cal.add(Calendar.MINUTE, 30);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (!resNoMute) {
            LogUtil.d(TAG, "testAppSettings short mute test error 1");
        }

        cal.setTime(new Date());
        cal.add(Calendar.MINUTE, -30);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (!resNoMute) {
            LogUtil.d(TAG, "testAppSettings short mute test error 2");
        }

        cal.setTime(new Date());
        cal.add(Calendar.MINUTE, 61);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (resNoMute) {
            LogUtil.d(TAG, "testAppSettings short mute test error 3");
        }

        //test mute today
        AppSettings.getInstance().clearAllSettings();
        // Today mute: times just before the end of the day should be muted. The check after adding
        // one minute to 23:59:59 lands on the next day, past the stored end.
        AppSettings.getInstance().setShortMuteType(AppSettings.ShortMuteType_Today);

        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 58);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (!resNoMute) {
            LogUtil.d(TAG, "testAppSettings short mute test error 4");
        }

        cal.add(Calendar.SECOND, 1);
        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (resNoMute) {
            LogUtil.d(TAG, "testAppSettings short mute test error 5");
        }

        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.add(Calendar.MINUTE, 1);

        resNoMute = AppSettings.getInstance().isInMuteMode(cal.getTime());
        if (resNoMute) {
            LogUtil.d(TAG, "testAppSettings short mute test error 6");
        }

        resNoMute = AppSettings.getInstance().isInMuteMode(new Date());
        if (!resNoMute) {
            LogUtil.d(TAG, "testAppSettings short mute test error 7");
        }
    }


    /**
     * Check if BatteryOptimization dialog has already show and been confirmed by user once
     *
     * @return true if confirm once already.
     */
    public boolean authBatteryOptimizationConfirmForOneTime() {
        // Returns false until the setter has stored true, and again after clearAllSettings.
        return SharedPreUtil.getBoolean(KeyAuthBatteryOptimization, false);
    }

    /**
     * Save to indicate BatteryOptimization dialog has already show and been confirmed by user once
     */
    public void setAuthBatteryOptimizationConfirmForOneTime(boolean confirmed) {
        SharedPreUtil.saveBoolean(KeyAuthBatteryOptimization, confirmed);
    }

    /**
     * Returns the same instance that mDebugSettings holds.
     */
    public AppSettingsDebug getDebug() {
        return mDebugSettings;
    }
}
