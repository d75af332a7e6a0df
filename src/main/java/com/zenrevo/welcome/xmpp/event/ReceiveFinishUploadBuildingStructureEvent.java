/*
 * Carries the server's reply when a building-structure upload finishes, with a
 * FinishUploadBuildingStructureBean payload.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.building.uploadbean.FinishUploadBuildingStructureBean;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

public class ReceiveFinishUploadBuildingStructureEvent {

    public BaseIQResponse<FinishUploadBuildingStructureBean> resp;

    public ReceiveFinishUploadBuildingStructureEvent(BaseIQResponse<FinishUploadBuildingStructureBean> resp) {
        this.resp = resp;
    }
}
