/*
 * Wi-Fi scan result: whether a network is connected, that network's SSID, and a list of visible
 * networks. Each listed network has a BSSID, SSID, frequency, flags and level.
 */
package com.zenrevo.welcome.wifipanelBean;

import java.io.Serializable;
import java.util.List;

/**
 * Only the nested WifiBean implements Serializable; this outer object does not, so Java
 * serialization applies to single entries, not to the whole result.
 */
public class WifiListBean {

    private boolean connected;
    private String connectedSsid;
    /**
     * Null until set.
     */
    private List<WifiBean> wifiList;

    public String getConnectedSsid() {
        return connectedSsid;
    }

    public List<WifiBean> getWifiList() {
        return wifiList;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setConnectedSsid(String connectedSsid) {
        this.connectedSsid = connectedSsid;
    }

    public void setWifiList(List<WifiBean> wifiList) {
        this.wifiList = wifiList;
    }

    /**
     * Static nested and Serializable, so an entry can be built and serialized apart from any
     * WifiListBean.
     */
    public static class WifiBean implements Serializable {
        private String bssid;
        private String ssid;
        private int freq;
        private int flags;
        private int level;

        public String getBssid() {
            return bssid;
        }

        public int getFlags() {
            return flags;
        }

        public int getFreq() {
            return freq;
        }

        public int getLevel() {
            return level;
        }

        public String getSsid() {
            return ssid;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public void setFreq(int freq) {
            this.freq = freq;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }
    }
}
