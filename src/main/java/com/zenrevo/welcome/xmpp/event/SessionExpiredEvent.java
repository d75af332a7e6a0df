/*
 * Holds a wipap serial number and a sender JID, both given to the constructor.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * session需要更新了
 */
public class SessionExpiredEvent {

    public String wipapSn;
    public String fromJid;

    public SessionExpiredEvent(String wipapSn, String fromJid) {
        this.wipapSn = wipapSn;
        this.fromJid = fromJid;
    }
}
