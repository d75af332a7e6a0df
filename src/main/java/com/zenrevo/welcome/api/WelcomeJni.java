/*
 * Loads a chain of native libraries, with WelcomeJni last, when the class initializes, and hands
 * out one lazily created instance. Every instance method is native. Most take a long session
 * handle and return an int, and the rest return strings or parse the data given. No call works
 * unless all six loads succeed.
 */
package com.zenrevo.welcome.api;

import android.util.Log;

import org.linphone.mediastream.Version;

public class WelcomeJni {
    private static final String TAG = "WelcomeJni";
    /**
     * Written only inside the synchronized getInstance, which is also its only reader.
     */
    private static WelcomeJni instance;

    static {
        Version.getCpuAbis();
        Log.i("LinphoneCoreFactoryImpl", "Trying to load liblinphone ");

        // A failure in any of these five loads is logged with its cause and rethrown as
        // RuntimeException, so class initialization fails.
        try {
            System.loadLibrary("bctoolbox");
            System.loadLibrary("c++_shared");

            System.loadLibrary("mediastreamer2");

            System.loadLibrary("linphone");
            System.loadLibrary("ortp");
        } catch (Throwable e) {
            Log.e("LinphoneCoreFactoryImpl", "Error loading library", e);
            throw new RuntimeException("loadLibrary failed");
        }

        Version.dumpCapabilities();
        // Loaded outside the try, so a failure here propagates as the raw loader error with no log
        // line.
        System.loadLibrary("WelcomeJni");
    }

    /**
     * Returns true if the library loaded and false if any Throwable was thrown, swallowing the
     * error.
     */
    private static boolean loadOptionalLibrary(String libraryName) {
        boolean loaded = true;

        try {
            System.loadLibrary(libraryName);
        } catch (Throwable e) {
            loaded = false;
        }

        return loaded;
    }

    /**
     * 单例方法
     */
    public static final synchronized WelcomeJni getInstance() {
        // The class lock lets concurrent first calls create only one instance; later calls return
        // the cached one.
        if (instance != null) {
            return instance;
        }
        instance = new WelcomeJni();
        return instance;
    }

    public native int gwGetCoreapiDate();

    public native int gwGetCoreapiVersion();

    public native String gwYrGetBindBroadcastAddr();

    public native int gwYrGetBindBroadcastPort();

    public native String gwYrParseBroadcastData(byte[] broadcastPacket);

    /**
     * From here the send methods take the native session as a long, passed on as given.
     */
    public native int gwMrangeSendSos(long session_ptr, String targets);

    public native int gwMrangeNotTnCallSendRelay(long session_ptr, String targets, int doorIndex);

    public native int gwAllegroSendOpenLight(long session_ptr);

    public native int gwGlobalipSendUnlock(long session_ptr, String per_call_id, String join, String int_serial, int doorIndex);

    public native int gwGlobalipSendSnapshot(long session_ptr, String per_call_id, String join);

    public native int gwGlobalipSendRefreshlist(long session_ptr, String per_call_id, String join);

    public native int gwGlobalipSendOpenLight(long session_ptr, String per_call_id, String join);

    public native int gwGlobalipSendSos(long session_ptr, String per_call_id, String join);

    public native int gwGlobalipSendMute(long session_ptr, String per_call_id, String join, boolean mute);

    public native int gwGlobalipSendCustomerCmd(long session_ptr, String per_call_id, String join, String targets);

    public native int gwIsGlobalipSipMmessage();

    public native int gwIsSipMsgParse(String message);

    /**
     * Unlike its neighbors, session_ptr here is a String, paired with an int length.
     */
    public native int gwamSipMsgParse(String session_ptr, int len);

    public native int gwamSendUnlockFirstDoor(long session_ptr);

    public native int gwamSendUnlockSecondDoor(long session_ptr);

    public native int gwamSendRelay(long session_ptr, String targetStr);

    /**
     * 发送静音
     */
    public native int gwamSendMute(long session_ptr, boolean isMute);


    public native int gwamSendSnapshot(long session_ptr);

    public native int gwamSendRequestCountDown(long session_ptr);

    /**
     * cameraWhich goes to native code unchanged, with no range check on the Java side.
     */
    public native int gwamSendSwithCamera(long session_ptr, int cameraWhich);

    public native int gwamSendSwithNextOs(long session_ptr, String targetStr);

    public native int gwamSendSwithPrevOs(long session_ptr, String targetStr);

}
