/*
 * Returns the text between the first start and the first stop marker, or "" if either is missing.
 * For example, "a<x>b</x>" with "<x>" and "</x>" gives "b".
 */
package com.zenrevo.welcome.util;

public class PanelStringUtil {

    public static String subString(String response, String start, String stop) {
        int startStr = response.indexOf(start);
        int end = response.indexOf(stop);
        if (startStr < 0) {
            return "";
        }

        if (end < 0) {
            return "";
        }
        String temp = response.substring(startStr, end);
        return temp.substring(start.length());
    }
}
