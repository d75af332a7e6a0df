/*
 * Carries the server's reply to a user-detail request, with a GetUserDetailInfoResponse payload,
 * stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetUserDetailInfoResponse;

public class ReceiveGetUserDetailInfoEvent {

    public BaseIQResponse<GetUserDetailInfoResponse> resp;

    public ReceiveGetUserDetailInfoEvent(BaseIQResponse<GetUserDetailInfoResponse> resp) {
        this.resp = resp;
    }
}
