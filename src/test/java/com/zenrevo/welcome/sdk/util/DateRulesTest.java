/*
 * Checks the date helpers in StringUtils and TimeUtil. compareNowTime takes an expiry in either
 * epoch seconds or milliseconds and is true while that moment is still ahead. getOldDateByMonth
 * moves a time forward by calendar months. Remote times parse to epoch seconds, and month bounds
 * come back in seconds; the month test sets the default time zone to UTC and restores it in
 * finally, so later tests keep their zone.
 */
package com.zenrevo.welcome.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Licence expiry, the licence-reminder snooze, remote record times and month ranges. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateRulesTest {

    @Test
    public void licenceExpiryIsReadInSecondsAndInMilliseconds() {
        long now = System.currentTimeMillis();
        // For example now / 1000 + 3600 is one hour ahead in seconds and now + 3600_000 one hour
        // ahead in milliseconds; both must count as future.
        assertTrue(StringUtils.compareNowTime(now / 1000 + 3600));
        assertFalse(StringUtils.compareNowTime(now / 1000 - 3600));
        assertTrue(StringUtils.compareNowTime(now + 3600_000));
        assertFalse(StringUtils.compareNowTime(now - 3600_000));
        // a licence never bought has exp 0
        assertFalse(StringUtils.compareNowTime(0));
    }

    @Test
    public void reminderSnoozeLastsOneCalendarMonth() {
        Calendar jan31 = Calendar.getInstance();
        jan31.set(2023, Calendar.JANUARY, 31, 10, 0, 0);
        Calendar until = Calendar.getInstance();
        until.setTimeInMillis(StringUtils.getOldDateByMonth(jan31.getTimeInMillis(), 1));
        assertEquals(Calendar.FEBRUARY, until.get(Calendar.MONTH));
        // Adding a month to the 31st lands on the last day of the shorter month instead of rolling
        // into the month after.
        assertEquals(28, until.get(Calendar.DAY_OF_MONTH));

        long snooze = StringUtils.getOldDateByMonth(System.currentTimeMillis(), 1);
        // A snooze set from now is still ahead, so the reminder stays suppressed.
        assertTrue(StringUtils.compareNowTime(snooze));
    }

    @Test
    public void remoteRecordTimesAreEpochSeconds() {
        assertEquals(1709280000L, StringUtils.convertTZTimeToTimeStamp("2024-03-01T08:00:00Z"));
        // The same instant written with a one-hour offset and fractional seconds gives the same
        // seconds value.
        assertEquals(1709280000L, StringUtils.convertTZTimeToTimeStamp("2024-03-01T09:00:00.000+01:00"));
        // Text that cannot be parsed gives 0.
        assertEquals(0L, StringUtils.convertTZTimeToTimeStamp("yesterday"));
        // seconds and milliseconds give the same label, so lists sort alike
        assertEquals(StringUtils.timestampToStr(1709280000000L), StringUtils.timestampToStr(1709280000L));
        // Converting the label back gives milliseconds, which is 1000 times the seconds value it
        // was built from.
        assertEquals(1709280000000L, StringUtils.stringTimeToLongTime(StringUtils.timestampToStr(1709280000L)));
    }

    @Test
    public void monthRangeCoversTheWholeMonthInSeconds() {
        TimeZone saved = TimeZone.getDefault();
        // The bounds are fixed UTC values, so the result must not depend on the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals(1706745600L, TimeUtil.getTheBeginningOfTheMonth(2024, 2));
            // End minus beginning is 2505599 seconds, which is 29 days of 86400 seconds less one,
            // so the end is the last second of a 29-day month.
            assertEquals(1709251199L, TimeUtil.getTheEndOfTheMonth(2024, 2));
            // In a leap year the day after the 29th falls on the first of the next month.
            assertEquals("2024-03-01", StringUtils.getSpecifiedDayAfter("2024-02-29"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
