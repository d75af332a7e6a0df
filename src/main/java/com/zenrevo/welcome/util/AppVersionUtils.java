package com.zenrevo.welcome.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.sdk.util.LogLinphone;

/** Wrapped APP version utils. */
public class AppVersionUtils {
    private final static String STRING_LICENSE_AGREE_VERSION = "STRING_LICENSE_AGREE_VERSION";

    /** get APP current version name, or null if it cannot be read. */
    public static String getCurrentVersionName(Context context) {
        // Any failure is swallowed, and null is returned.
        String versionName = null;
        try {
            versionName =
                    context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0)
                            .versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /** Get the license agree application version. Default returns version "1.0.0". */
    public static String getLicenseAgreeVersion(Context ctx) {
        // ctx is ignored. The default preferences of the application context are read, giving
        // "1.0.0" if nothing was saved.
        return PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext)
                .getString(STRING_LICENSE_AGREE_VERSION, "1.0.0");
    }

    /** Set the license agree application version. */
    public static void setLicenseAgreeVersion(Context ctx, String version) {
        LogLinphone.d("setLicenseAgreeVersion:" + version + " ctx " + ctx);
        // commit() writes synchronously on the calling thread, and its success flag is discarded.
        PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext)
                .edit()
                .putString(STRING_LICENSE_AGREE_VERSION, version)
                .commit();
    }
}
