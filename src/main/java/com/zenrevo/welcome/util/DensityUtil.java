package com.zenrevo.welcome.util;

import android.content.Context;

public class DensityUtil {

    /**
     * @return dp in pixels of the screen, rounded
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
