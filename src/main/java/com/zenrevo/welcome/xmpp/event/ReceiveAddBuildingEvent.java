/*
 * Carries the server's reply to an add-building request, with an AddBuildingResponse payload.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.AddBuildingResponse;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

public class ReceiveAddBuildingEvent {

    public BaseIQResponse<AddBuildingResponse> resp;

    public ReceiveAddBuildingEvent(BaseIQResponse<AddBuildingResponse> resp) {
        this.resp = resp;
    }
}
