package com.zenrevo.welcome.panelconfig.view.ui.main.placeholder;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi networks the panel set-up offers (the list the wifi list fragment shows and refills).
 */
public class PlaceholderContent {

    public static final List<PlaceholderItem> ITEMS = new ArrayList<>();

    /**
     * One Wi-Fi network: BSSID (id), SSID, whether it needs a password, signal level (dBm).
     */
    public static class PlaceholderItem {
        public final String id;
        public final String mWifiName;
        public final boolean mIsLock;
        public final int mLevel;

        public PlaceholderItem(String id, String wifiName, boolean isLock, int level) {
            this.id = id;
            this.mWifiName = wifiName;
            this.mIsLock = isLock;
            this.mLevel = level;
        }

        @Override
        public String toString() {
            return mWifiName;
        }
    }
}
