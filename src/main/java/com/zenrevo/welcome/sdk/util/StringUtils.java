package com.zenrevo.welcome.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * String, date and digest helpers.
 * Date strings: "yyyy-MM-dd" for days, "yyyy-MM-dd HH:mm:ss" for times, both local time.
 * Timestamps named without "Millis" come as seconds (portal, licences, remote records) or as
 * milliseconds: a value below SECONDS_LIMIT is taken as seconds.
 */
public class StringUtils {
    private static final String TAG = "StringUtils";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** 10^11 s is in the year 5138, 10^11 ms in 1973: below it a timestamp is in seconds. */
    private static final long SECONDS_LIMIT = 100000000000L;

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
    private static final Pattern NUMERIC_PATTERN = Pattern.compile("^[0-9]+$");

    private static long _toMillis(long timestamp) {
        return Math.abs(timestamp) < SECONDS_LIMIT ? timestamp * 1000L : timestamp;
    }

    private static String _format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static long _parse(String pattern, String text) {
        if (isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            LogUtil.e(TAG, "parse " + text + " as " + pattern + " failed");
            return 0;
        }
    }

    /**
     * @param time seconds or milliseconds
     * @return true while the time is still in the future (a licence not yet expired, a snooze still running)
     */
    public static boolean compareNowTime(long time) {
        return _toMillis(time) > System.currentTimeMillis();
    }

    /**
     * @return the time the given number of months after date (ms)
     */
    public static long getOldDateByMonth(long date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    private static Date _parseISO(String text) {
        if (isEmpty(text)) {
            return null;
        }
        String[] zoned = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX"};
        for (String pattern : zoned) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException ignored) {
            }
        }
        String[] utc = {"yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String pattern : utc) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                return format.parse(text);
            } catch (ParseException ignored) {
            }
        }
        LogUtil.e(TAG, "not an ISO time: " + text);
        return null;
    }

    /**
     * @param tzTime ISO 8601 time, e.g. "2024-03-01T08:00:00Z"
     * @return seconds since the epoch, 0 when it cannot be read
     */
    public static long convertTZTimeToTimeStamp(String tzTime) {
        Date date = _parseISO(tzTime);
        return date == null ? 0 : date.getTime() / 1000;
    }

    /**
     * @param utcTime ISO 8601 time
     * @return its local day "yyyy-MM-dd", or the text itself when it cannot be read
     */
    public static String convertUTCToLocalDate(String utcTime) {
        Date date = _parseISO(utcTime);
        return date == null ? utcTime : _format(DATE_FORMAT, date.getTime());
    }

    public static String dataToString(Date date) {
        return _format(DATE_FORMAT, date.getTime());
    }

    public static String getCurrentDate() {
        return _format(DATE_TIME_FORMAT, System.currentTimeMillis());
    }

    /**
     * @return the day of the time (ms) in the locale's own date form, for labels
     */
    public static String getNationalTime(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(new Date(millis));
    }

    public static String getSHA256StrJava(String text) {
        return _digest("SHA-256", text.getBytes(StandardCharsets.UTF_8));
    }

    public static String shaEncrypt(String text) {
        return getSHA256StrJava(text);
    }

    private static String _digest(String algorithm, byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, algorithm, e);
            return "";
        }
    }

    /**
     * @param day "yyyy-MM-dd"
     * @return the next day, "yyyy-MM-dd"
     */
    public static String getSpecifiedDayAfter(String day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(_parse(DATE_FORMAT, day));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return _format(DATE_FORMAT, calendar.getTimeInMillis());
    }

    /**
     * @return the length in UTF-8 bytes (0 for null)
     */
    public static int getStringByteLength(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * @return the file's text, "" when it is missing or unreadable
     */
    public static String getStringFromFile(String path) {
        try {
            return readStringFromFile(new File(path));
        } catch (IOException e) {
            return "";
        }
    }

    public static String readStringFromFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new String(_readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] _readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return _digest("MD5", _readAll(in));
        }
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL_PATTERN.matcher(text).matches();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * @return true for a dotted IPv4 address
     */
    public static boolean isIP(String text) {
        return text != null && IP_PATTERN.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC_PATTERN.matcher(text).matches();
    }

    /**
     * @param day "yyyy-MM-dd"
     * @return ms of the start of that day
     */
    public static long stringDateTimeToLongTime(String day) {
        return _parse(DATE_FORMAT, day);
    }

    /**
     * @param time "yyyy-MM-dd HH:mm:ss"
     * @return ms
     */
    public static long stringDateTimeToLongTime2(String time) {
        return _parse(DATE_TIME_FORMAT, time);
    }

    /**
     * @param time "yyyy-MM-dd HH:mm:ss" (stored read times, CCTV record and play times)
     * @return ms, 0 when it cannot be read
     */
    public static long stringTimeToLongTime(String time) {
        return _parse(DATE_TIME_FORMAT, time);
    }

    /**
     * @return two digits for 0..9 ("05"), the number itself otherwise
     */
    public static String thanTen(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * @param timestamp seconds or ms
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public static String timeStampDate(long timestamp) {
        return _format(DATE_TIME_FORMAT, _toMillis(timestamp));
    }

    /**
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public static String timestampMillisToStr(long millis) {
        return _format(DATE_TIME_FORMAT, millis);
    }

    /**
     * @return "yyyy-MM-dd"
     */
    public static String timestampToDateStr(long millis) {
        return _format(DATE_FORMAT, millis);
    }

    /**
     * @param timestamp seconds or ms
     * @return "yyyy-MM-dd HH:mm:ss"
     */
    public static String timestampToStr(long timestamp) {
        return _format(DATE_TIME_FORMAT, _toMillis(timestamp));
    }
}
