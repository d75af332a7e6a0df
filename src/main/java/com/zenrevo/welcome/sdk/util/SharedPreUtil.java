/*
 * Typed getters and setters over one private SharedPreferences file named LOGININFO. Each method
 * reaches the file through the Context returned by GlobalIpHelper.getInstance().getContext(), with
 * no null check, so that context must be available before any call. Each call looks the
 * preferences up again instead of caching them. Every save and delete uses commit, which writes
 * synchronously on the calling thread.
 */
package com.zenrevo.welcome.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtil {

    /**
     * All keys share this single file, so reading a key through a getter of another type makes
     * SharedPreferences throw ClassCastException.
     */
    private static final String CONFIG_FILE_NAME = "LOGININFO";

    public static final String KEY_SHOW_BACKGROUND_RUN = "key_show_background_run";

    public static final String KEY_FIRMWARE_UPGRADE_URL = "key_firmware_upgrade_url";
    public static final String KEY_OTHER_UPGRADE_URL = "key_other_upgrade_url";

    public static final String KEY_CCTV_UPGRADE_TIME = "key_cctv_upgrade_time_";

    public static String getString(String label, String defaultValue) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return mySharedPreferences.getString(label, defaultValue);
    }

    public static void deleteKey(String key) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.remove(key);
        // commit returns whether the write succeeded, but the result is dropped here and in every
        // save method.
        editor.commit();
    }

    public static void saveString(String label, String content) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(label, content);
        editor.commit();
    }

    public static boolean getBoolean(String label, boolean defaultValue) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return mySharedPreferences.getBoolean(label, defaultValue);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void saveBoolean(String label, Boolean content) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean(label, content);
        editor.commit();
    }

    public static int getInt(String label, int defaultValue) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return mySharedPreferences.getInt(label, defaultValue);
    }

    public static void saveInt(String label, int content) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putInt(label, content);
        editor.commit();
    }

    /**
     * The Long default is unboxed for getLong, so a null default throws NullPointerException; the
     * stored value comes back boxed.
     */
    public static Long getLong(String label, Long defaultValue) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return mySharedPreferences.getLong(label, defaultValue);
    }

    /**
     * A null content throws NullPointerException when it is unboxed for putLong.
     */
    public static void saveLong(String label, Long content) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putLong(label, content);
        editor.commit();
    }

    /**
     * True whenever the key exists, whatever type is stored under it.
     */
    public static boolean contains(String label) {
        Context cxt = GlobalIpHelper.getInstance().getContext();
        SharedPreferences mySharedPreferences = cxt.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        return mySharedPreferences.contains(label);
    }

}
