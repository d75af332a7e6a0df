package org.linphone;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, now or after a delay.
 */
public class UIThreadDispatcher {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void dispatch(Runnable runnable) {
        sHandler.post(runnable);
    }

    public static void dispatchDelayed(Runnable runnable, long delayMs) {
        sHandler.postDelayed(runnable, delayMs);
    }
}
