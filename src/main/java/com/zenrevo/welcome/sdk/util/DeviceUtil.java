package com.zenrevo.welcome.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identity of this phone, used as XMPP resource ("device_android_" + id) and pairing uuid.
 */
public class DeviceUtil {
    private static final String CONFIG_FILE_NAME = "DeviceUtil";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * @return the ANDROID_ID, or when the system has none a random id kept from the first call on
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
        id = prefs.getString(KEY_UNIQUE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_UNIQUE_ID, id).commit();
        }
        return id;
    }
}
