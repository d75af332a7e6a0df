package com.zenrevo.welcome.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen and window sizes in pixels.
 */
public class WindowUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * @return the width of the activity's window (the screen width when it has no decor yet)
     */
    public static int getWindowWidth(Activity activity) {
        int width = activity.getWindow().getDecorView().getWidth();
        return width > 0 ? width : getScreenWidth(activity);
    }

    /**
     * @return true in portrait orientation
     */
    public static boolean isVerticalScreen(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
