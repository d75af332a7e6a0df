/*
 * Carries the server's response for a device-sharing invitation, with a
 * DeviceSharingInvitationResponse payload, stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.DeviceSharingInvitationResponse;

public class DeviceSharingInvitationEvent {

    public BaseIQResponse<DeviceSharingInvitationResponse> resp;

    public DeviceSharingInvitationEvent(BaseIQResponse<DeviceSharingInvitationResponse> resp) {
        this.resp = resp;
    }
}
