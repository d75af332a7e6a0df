/*
 * Plain holder for an XMPP endpoint and login; toString shows only the JID and IP.
 */
package com.zenrevo.welcome.panelconfig.model;

public class XMPPConnectionInfo {
    public String mIP;
    public String mJID;
    public String mPassword;
    public Integer mPort;

    @Override
    public String toString() {
        return "[XMPPConnectionInfo] jid:" + mJID + " ip:" + mIP;
    }
}
