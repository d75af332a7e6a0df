/*
 * Logs through LogUtil under the fixed tag "Linphone" and joins all arguments into one message
 * with no separators between them.
 */
package com.zenrevo.welcome.sdk.util;

public class LogLinphone {
    private static final String TAG = "Linphone";
    public static void d(Object ... value) {
        LogUtil.d(TAG,toString(value));
    }

    public static void i(Object ... value) {
        LogUtil.i(TAG,toString(value));
    }

    public static void w(Object ... value) {
        LogUtil.w(TAG,toString(value));
    }

    public static void e(Object ... value) {
        LogUtil.e(TAG,toString(value));
    }

    /**
     * Each value is appended through StringBuilder, so null becomes "null". For example,
     * ("***packet", " register") gives "***packet register".
     */
    private static String toString(Object ... values) {
        StringBuilder sb = new StringBuilder();
        for(Object value: values) {
            sb.append(value);
        }

        return sb.toString();
    }
}
