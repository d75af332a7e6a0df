package com.zenrevo.welcome.sdk.util;

/**
 * Dotted version numbers ("2.10.1").
 */
public class VersionUtils {

    /**
     * Compares part by part as numbers (a missing part counts as 0, non-digits after a part's
     * leading digits are ignored: "3_2024" is 3).
     *
     * @return true when newVersion is higher than oldVersion
     */
    public static boolean compareVersion(String oldVersion, String newVersion) {
        String[] oldParts = oldVersion.trim().split("\\.");
        String[] newParts = newVersion.trim().split("\\.");
        int n = Math.max(oldParts.length, newParts.length);
        for (int i = 0; i < n; i++) {
            long o = i < oldParts.length ? _number(oldParts[i]) : 0;
            long v = i < newParts.length ? _number(newParts[i]) : 0;
            if (v != o) {
                return v > o;
            }
        }
        return false;
    }

    private static long _number(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
