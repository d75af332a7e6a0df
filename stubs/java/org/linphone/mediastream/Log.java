/*
 * Stand-in for mediastreamer2's Java helpers (org.linphone.mediastream; the native media library is not served):
 * its log, written to logcat under "mediastreamer".
 */
package org.linphone.mediastream;

public final class Log {
    private static final String TAG = "mediastreamer";

    private Log() {
    }

    public static void i(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(o);
        }
        android.util.Log.i(TAG, sb.toString());
    }
}
