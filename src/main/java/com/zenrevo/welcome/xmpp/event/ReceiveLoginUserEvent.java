/*
 * Uses the raw BaseIQResponse type, so the payload type goes unchecked and readers must cast it.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

/**
 * 描述：登录XMPP后，WC收到的关于用户登录情况的Iq.
 */

public class ReceiveLoginUserEvent {
    public BaseIQResponse resp;

    public ReceiveLoginUserEvent(BaseIQResponse resp) {
        this.resp = resp;
    }
}
