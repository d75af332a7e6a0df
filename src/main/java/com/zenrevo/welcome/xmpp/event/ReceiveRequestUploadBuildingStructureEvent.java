/*
 * Carries the server's reply to a request to upload the building structure, with a
 * RequestUploadBuildingStructureResponse payload, stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.RequestUploadBuildingStructureResponse;

public class ReceiveRequestUploadBuildingStructureEvent {

    public BaseIQResponse<RequestUploadBuildingStructureResponse> resp;

    public ReceiveRequestUploadBuildingStructureEvent(BaseIQResponse<RequestUploadBuildingStructureResponse> resp) {
        this.resp = resp;
    }
}
