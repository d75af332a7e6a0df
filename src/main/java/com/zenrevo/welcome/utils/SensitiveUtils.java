/*
 * Masks credentials in text: the quoted value after a "password" key becomes six asterisks, and
 * the user and password before the host in RTSP URLs become asterisks. Null input is returned as
 * null.
 */
package com.zenrevo.welcome.utils;

public class SensitiveUtils {

    public static String hideSensitiveString(String text) {
        return _hidePassword(text);
    }

    private static String _hidePassword(String text) {
        String strRet = text;
        if (strRet == null) {
            return strRet;
        }
        // Escaped characters such as \" stay inside the matched value, so the whole value is
        // masked, and any spaces around the colon are dropped.
        return strRet.replaceAll("\"password\"\\s*:\\s*\"(?:[^\"\\\\]|\\\\.)*\"", "\"password\":\"******\"");
    }

    public static String hideRtspSensitiveString(String url) {
        if (url == null) {
            return url;
        }
        // The greedy .* patterns match up to the last @ on the line.
        return url.replaceAll("rtsp://.*:.*@", "rtsp://****:****@");
    }
}
