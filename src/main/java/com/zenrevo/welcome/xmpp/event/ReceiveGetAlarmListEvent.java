/*
 * Carries a CCTV response whose payload is a GetAlarmListResponse, stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetAlarmListResponse;

public class ReceiveGetAlarmListEvent {
    public CCTVBaseIQResponse<GetAlarmListResponse> resp;

    public ReceiveGetAlarmListEvent(CCTVBaseIQResponse<GetAlarmListResponse> resp) {
        this.resp = resp;
    }
}
