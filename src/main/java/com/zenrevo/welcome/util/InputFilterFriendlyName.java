package com.zenrevo.welcome.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterFriendlyName implements InputFilter {

    private int maxLen = 30;
    /**
     * Matches any character other than letters, digits, hyphen, underscore, space and dot; one
     * such character rejects the whole insertion.
     */
    private static final String validCharactersPattern = "[^a-zA-Z0-9\\-_ \\.]";

    public InputFilterFriendlyName() {

    }

    public InputFilterFriendlyName(int length) {

        this.maxLen = length;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // 带格式的输入原样返回
        if (source instanceof Spanned) {
            return source;
        }

        Pattern validCharactersPatternMatcher = Pattern.compile(validCharactersPattern);

        Matcher m = validCharactersPatternMatcher.matcher(source.toString());

        if (m.find()) {
            return "";
        }

        // The existing text, minus the range being replaced, is measured, so inserts are
        // rejected once the field would reach maxLen.
        int length = dest.length() - (dend - dstart);
        if (length >= maxLen) {
            return "";
        }
        if (source.length() > 0) {
            int keep;
            // The inserted text is capped to the room left; with maxLen 30 and 29 characters present, a paste keeps 1.
            if (source.length() > maxLen - length) {
                keep = maxLen - length;
            } else {
                keep = source.length();
            }

            return source.subSequence(0, keep);
        } else {
            return null;
        }
    }
}
