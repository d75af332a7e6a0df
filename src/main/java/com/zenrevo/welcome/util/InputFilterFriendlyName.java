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

        // Only the existing text is measured, so inserts are accepted until the field already
        // exceeds maxLen.
        int length = dest.length();
        if (length > maxLen) {
            return "";
        }
        if (source.length() > 0) {
            int keep;
            // Only the inserted text is capped; with maxLen 30, a 40-character paste keeps 30.
            if (source.length() > maxLen) {
                keep = maxLen;
            } else {
                keep = source.length();
            }

            return source.subSequence(0, keep);
        } else {
            return null;
        }
    }
}
