package com.zenrevo.welcome.application;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Calls whose form depends on the Android version.
 */
public class CompatibleUtils {

    /**
     * Starts a service; from Android 8 as a foreground service, which it must promote itself to
     * within seconds (LinphoneService does).
     */
    public static void startService(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
