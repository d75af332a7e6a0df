package com.zenrevo.welcome.util;

import android.os.SystemClock;

/**
 * Tells a second tap that follows the last one too closely.
 */
public class BtnClickUtils {
    private static final long MIN_CLICK_INTERVAL_MS = 800;
    private long mLastClickTime = -MIN_CLICK_INTERVAL_MS;

    /**
     * @return true when this tap comes less than MIN_CLICK_INTERVAL_MS after the last counted one
     */
    public boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
