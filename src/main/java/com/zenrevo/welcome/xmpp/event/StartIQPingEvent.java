/*
 * Bundles a server address, a target JID and a session token string, each assigned once by the
 * constructor.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * 开始IQ Ping的事件
 */
public class StartIQPingEvent {
    public String serverAddress;  //服务器地址
    public String toJid;             //wipap Jid
    public String sessionjwt;        //session

    public StartIQPingEvent(String serverAddress, String toJid, String sessionjwt) {
        this.serverAddress = serverAddress;
        this.toJid = toJid;
        this.sessionjwt = sessionjwt;
    }
}
