/*
 * Reads and writes debug and audio-tuning flags directly in the default SharedPreferences. It gets
 * the context from GlobalIpHelper and does not go through SharedPreUtil. Its keys share the
 * "AppSettings_" prefix with AppSettings but are not among the keys AppSettings.clearAllSettings
 * deletes. Each read opens the preferences anew, and each write commits synchronously and logs any
 * failure instead of throwing.
 */
package com.zenrevo.welcome.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;

public class AppSettingsDebug {
    private static final String TAG = "AppSettingsDebug";

    /**
     * Uses the same prefix string as AppSettings, so the names of keys added in either class must
     * not collide.
     */
    private static final String KeyPrefix = "AppSettings_";

    private static final String KeyAppDebug = KeyPrefix + "AppDebug";
    private static final String KeyRecordAudio = KeyPrefix + "RecordAudio";
    private static final String KeyShowIntercom = KeyPrefix + "switch_show_intercom";
    private static final String KeyMicGainDB = KeyPrefix + "MicGainDB";
    private static final String KeyMicAGC = KeyPrefix + "MicAGC";
    private static final String KeyDisableLicense = KeyPrefix + "disable_license";

    /**
     * Get a bool value from shared preference
     *
     * @param key          The key in shared preference
     * @param defaultValue the default bool value when the key is null or missing
     * @return value
     */
    public boolean getBoolValue(String key, boolean defaultValue) {
        if (null == key) {
            return defaultValue;
        }

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());
        return pref.getBoolean(key, defaultValue);
    }

    /**
     * commit() writes synchronously on the calling thread. Any exception, including one from a
     * missing context, is logged and the value is dropped.
     */
    private void setBoolValue(String key, boolean value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());

            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(key, value);

            editor.commit();
        } catch (Exception e) {
            LogUtil.d(TAG, "save for key " + key + "failed:" + e.getMessage());
        }
    }

    /**
     * Returns the default when the key is absent.
     */
    private Float getFloatValue(String key, Float defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());
        return pref.getFloat(key, defaultValue);
    }

    private void setFloatValue(String key, Float value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());

            SharedPreferences.Editor editor = pref.edit();
            editor.putFloat(key, value);

            editor.commit();
        } catch (Exception e) {
            LogUtil.d(TAG, "save for key " + key + "failed:" + e.getMessage());
        }
    }

    /**
     * Returns the default when the key is absent.
     */
    private Integer getIntValue(String key, Integer defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());

        return pref.getInt(key, defaultValue);
    }

    private void setIntValue(String key, Integer value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());

            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(key, value);

            editor.commit();
        } catch (Exception e) {
            LogUtil.d(TAG, "save for key " + key + "failed:" + e.getMessage());
        }
    }

    /**
     * Returns the default when the key is absent.
     */
    private String getStringValue(String key, String defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());

        return pref.getString(key, defaultValue);
    }

    private void setStringValue(String key, String value) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().getContext());

            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);

            editor.commit();
        } catch (Exception e) {
            LogUtil.d(TAG, "save for key " + key + "failed:" + e.getMessage());
        }
    }


    public boolean licenseDisabled() {
        return getBoolValue(KeyDisableLicense, false);
    }


    /**
     * Application debug flag
     *
     * @return boolean value as pref
     */
    public boolean isAppDebug() {
        return getBoolValue(KeyAppDebug, false);
    }

    public void setAppDebug(boolean enable) {
        setBoolValue(KeyAppDebug, enable);
    }

    /**
     * Audio recording counts as enabled only when its own flag and the app debug flag are both
     * true. Turning debug off therefore disables recording without changing its stored flag.
     */
    public boolean isRecordAudioEnable() {
        return getBoolValue(KeyRecordAudio, false) && isAppDebug();
    }

    public void setRecordAudioEnable(boolean enable) {
        setBoolValue(KeyRecordAudio, enable);
    }

    /**
     * The gain is stored as a string and parsed as a float. The default "0" gives 0.0, and text
     * that does not parse, such as "abc", is logged and also gives 0.
     */
    public Float getMicGainDB() {
        String value = getStringValue(KeyMicGainDB, "0");
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            LogUtil.d(TAG, "getMicGainDB failed. " + e.getMessage());
        }

        return 0f;
    }

    /**
     * Defaults to false when the key has never been written.
     */
    public boolean getMicAGC() {
        return getBoolValue(KeyMicAGC, false);
    }

    public boolean showIntercom() {
        return getBoolValue(KeyShowIntercom, false);
    }
}
