/*
 * Carries a CCTV response with a DiscoveryDeviceEntity payload, plus a JID string stored alongside
 * it by the constructor.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.cctv.bean.DiscoveryDeviceEntity;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class ReceiveDiscoveryDeviceEvent {
    public CCTVBaseIQResponse<DiscoveryDeviceEntity> resp;
    public String jid;

    public ReceiveDiscoveryDeviceEvent(CCTVBaseIQResponse<DiscoveryDeviceEntity> resp, String jid) {
        this.resp = resp;
        this.jid = jid;
    }

}
