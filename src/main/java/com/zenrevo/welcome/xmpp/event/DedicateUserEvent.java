/*
 * Carries a server response wrapping a DedicateUserResponse payload; the reference is stored as
 * given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.DedicateUserResponse;

public class DedicateUserEvent {
    public BaseIQResponse<DedicateUserResponse> resp;

    public DedicateUserEvent(BaseIQResponse<DedicateUserResponse> resp) {
        this.resp = resp;
    }
}
