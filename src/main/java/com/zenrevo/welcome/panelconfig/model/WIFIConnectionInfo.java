/*
 * Mutable holder for one Wi-Fi network's address settings and credentials, with public fields set
 * directly by callers; toString prints all fields except the IP and password.
 */
package com.zenrevo.welcome.panelconfig.model;

public class WIFIConnectionInfo {
    public String mSSID;
    public String mBSSID;
    public String mIP;
    public String mPassword;
    public boolean mIsDHCP;
    public String mMask;
    public String mDNS;
    public String mGateway;
    public String mCountry;

    @Override
    public String toString() {
        return "[WIFIConnectionInfo] ssid:" + mSSID + " bssid:" + mBSSID + " dhcp:" + mIsDHCP +
                " mask:" + mMask + " dns:" + mDNS + " gw:" + mGateway + " country:" + mCountry;
    }
}
