/*
 * Process-wide holder for the last scanned Wi-Fi panel QR info. The setter stores bean.copy(), or
 * clears the value on null. Both accessors lock the instance, and the getter hands back that
 * stored copy itself.
 */
package com.zenrevo.welcome.util;

import com.zenrevo.welcome.wifipanelBean.WifiPanelScanBean;

public class PanelCache {

    private WifiPanelScanBean mQRCodeBean;


    private static PanelCache _instance;

    public static PanelCache instance() {
        if (_instance == null) {
            _instance = new PanelCache();
        }
        return _instance;
    }

    public synchronized void setQRCodeInfo(WifiPanelScanBean bean) {
        if (bean == null) {
            mQRCodeBean = null;
        } else {
            mQRCodeBean = bean.copy();
        }
    }


    public synchronized WifiPanelScanBean getQRcodeInfo() {
        return mQRCodeBean;
    }


}
