package com.zenrevo.welcome.util.adaptionUtil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only input through that keeps the field a whole number within [min, max].
 */
public class InputFilterMinMax implements InputFilter {
    private final int mMin;
    private final int mMax;

    public InputFilterMinMax(int min, int max) {
        mMin = min;
        mMax = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= mMin && value <= mMax) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
