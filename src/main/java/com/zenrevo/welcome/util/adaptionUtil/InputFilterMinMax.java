package com.zenrevo.welcome.util.adaptionUtil;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only input through that keeps the field a whole number within [min, max], or the start of one.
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
            // A partial entry may grow into range by more digits; a leading zero starts no number.
            if (value >= mMin && value <= mMax || !result.matches("-?0\\d*") && canGrowIntoRange(value)) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }

    private boolean canGrowIntoRange(int value) {
        long low = value;
        long high = value;
        for (int i = 0; i < 9; i++) {
            low = value >= 0 ? low * 10 : low * 10 - 9;
            high = value >= 0 ? high * 10 + 9 : high * 10;
            if (low <= mMax && high >= mMin) {
                return true;
            }
        }
        return false;
    }
}
