/*
 * Carries the server's reply to a user-info request, with a UserInfoResponse payload.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.UserInfoResponse;

public class ReceiveGetUserInfoEvent {
    public BaseIQResponse<UserInfoResponse> resp;

    public ReceiveGetUserInfoEvent(BaseIQResponse<UserInfoResponse> resp) {
        this.resp = resp;
    }
}
