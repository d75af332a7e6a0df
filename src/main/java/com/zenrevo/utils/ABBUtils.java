/*
 * Bridges to the native abbutils library, exposing calls that register or clear a crash callback
 * receiving an int code and a message.
 */
package com.zenrevo.utils;

public class ABBUtils {
    private static ABBUtils instance;

    public interface onCrashListener {
        void onCrash(int sign, String message);
    }

    static  {
        // Runs once at class initialization, so the native methods are bound before any of them is
        // called.
        System.loadLibrary("abbutils");
    }

    public static native void setCrashListener(onCrashListener listener);

    public static native void resetCrashListener();

    public static final synchronized ABBUtils getInstance() {
        if (instance == null) {
            instance = new ABBUtils();
        }
        return instance;
    }
}
