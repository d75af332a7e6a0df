package com.zenrevo.welcome.sdk.util;

import android.content.res.Resources;

/**
 * Language of the phone's system settings (not of the app's own configuration).
 */
public class LocaleHelper {

    /**
     * @return ISO 639 language code of the system locale, e.g. "en", "de", "zh"
     */
    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
    }
}
