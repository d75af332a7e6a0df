/*
 * Carries the server's reply to a remove-user request. Its payload type, SetOrRemoveUserResponse,
 * is shared with the set-user event.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.SetOrRemoveUserResponse;

public class ReceiveRemoveUserEvent {

    public BaseIQResponse<SetOrRemoveUserResponse> resp;

    public ReceiveRemoveUserEvent(BaseIQResponse<SetOrRemoveUserResponse> resp) {
        this.resp = resp;
    }
}
