/*
 * Lazily created singleton that builds a default CCTV channel label from the localized
 * text_channel string, a space, and the channel value, e.g. the string's text followed by " 3" for
 * channel "3".
 */
package com.zenrevo.welcome.util;

import android.content.Context;
import android.util.Log;

import com.zenrevo.welcome.R;

public class NameUtils {

    public final String TAG = getClass().toString();
    private static NameUtils mInstance;

    private NameUtils() {

    }

    public static NameUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NameUtils();
        }
        return mInstance;
    }

    public String getDefaultCCTVChannelName(Context context, String cnel){
        // A null context or channel gives an empty label plus an info log.
        if(context == null || cnel == null){
            Log.i(TAG, "ctx = " + context + " chn = " + cnel );
            return "";
        }
        String defaultText = context.getString(R.string.text_channel);
        return defaultText + " " + cnel;
    }
}
