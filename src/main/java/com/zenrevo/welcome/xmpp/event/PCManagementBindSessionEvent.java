/*
 * Pairs an IP address with a session string, both stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

public class PCManagementBindSessionEvent {
    public String ip;
    public String session;

    public PCManagementBindSessionEvent(String ip, String session) {
        this.ip = ip;
        this.session = session;
    }
}
