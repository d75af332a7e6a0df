/*
 * Carries the server's reply to an add-devices request, with an AddDevicesResponse payload.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.AddDevicesResponse;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

public class ReceiveAddDevicesEvent {

    public BaseIQResponse<AddDevicesResponse> resp;

    public ReceiveAddDevicesEvent(BaseIQResponse<AddDevicesResponse> resp) {
        this.resp = resp;
    }
}
