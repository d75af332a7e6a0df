/*
 * Pairs a server string with an action string, both set by the constructor.
 */
package com.zenrevo.welcome.xmpp.event;

public class XMPPConnectionEvent {
    public String server;
    public String action;//具体执行的动作

    public XMPPConnectionEvent(String server, String action) {
        this.server = server;
        this.action = action;
    }
}
