/*
 * Holds what a wipap sends after discovery: its serial number, server address, the sender's JID
 * and a session token. All four are public and are stored exactly as passed.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * 当wipap发现WC后向WC发送自己的ip等信息
 */
public class BindAddressEvent {
    public String wipapSerialNumber;
    public String serverAddress;
    public String fromJid;
    public String sessionjwt;

    public BindAddressEvent(String wipapSerialNumber,
                            String serverAddress, String fromJid, String sessionjwt) {
        this.wipapSerialNumber = wipapSerialNumber;
        this.serverAddress = serverAddress;
        this.fromJid = fromJid;
        this.sessionjwt = sessionjwt;
    }
}
