/*
 * Carries the server's reply to a set-user request, with a SetOrRemoveUserResponse payload.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.SetOrRemoveUserResponse;

public class ReceiveSetUserEvent {
    public BaseIQResponse<SetOrRemoveUserResponse> resp;

    public ReceiveSetUserEvent(BaseIQResponse<SetOrRemoveUserResponse> resp) {
        this.resp = resp;
    }
}
