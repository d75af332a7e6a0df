/*
 * Carries the action name, the sender's JID and the parsed response. The constructor takes act
 * before fromJid, which differs from the field order.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.MessageActionResponse;

/**
 * 描述：Action发送后，收到fromJid发来的回复.
 */

public class ReceiveMessageActionEvent {
    public String fromJid;
    public String act;
    public MessageActionResponse response;

    public ReceiveMessageActionEvent(String act, String fromJid, MessageActionResponse response) {
        this.act = act;
        this.fromJid = fromJid;
        this.response = response;
    }
}
