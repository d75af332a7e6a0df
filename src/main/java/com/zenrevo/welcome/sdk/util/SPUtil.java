package com.zenrevo.welcome.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small int/long store (login error counters and lock times) in its own preferences file.
 * init keeps the application context in the static field context, read by others.
 */
public class SPUtil {
    private static final String CONFIG_FILE_NAME = "SPUtil";

    public static Context context;

    public void init(Context context) {
        SPUtil.context = context;
    }

    private static SharedPreferences _prefs(Context cxt) {
        return cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, 0 when none
     */
    public static int getInt(Context cxt, String key) {
        return _prefs(cxt).getInt(key, 0);
    }

    public static void putInt(Context cxt, String key, int value) {
        _prefs(cxt).edit().putInt(key, value).commit();
    }

    /**
     * @return the stored value, 0 when none
     */
    public static long getLong(Context cxt, String key) {
        return _prefs(cxt).getLong(key, 0L);
    }

    public static void putLong(Context cxt, String key, long value) {
        _prefs(cxt).edit().putLong(key, value).commit();
    }
}
