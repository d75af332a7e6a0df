/*
 * Carries a CCTV response whose payload is a GetAlarmCountResponse, stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetAlarmCountResponse;

public class ReceiveGetAlarmCountEvent {
    public CCTVBaseIQResponse<GetAlarmCountResponse> resp;

    public ReceiveGetAlarmCountEvent(CCTVBaseIQResponse<GetAlarmCountResponse> resp) {
        this.resp = resp;
    }
}
