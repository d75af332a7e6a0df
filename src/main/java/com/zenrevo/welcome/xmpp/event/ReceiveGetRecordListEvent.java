/*
 * Carries a CCTV response whose payload is a GetRecordListResponse, stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.GetRecordListResponse;

public class ReceiveGetRecordListEvent {
    public CCTVBaseIQResponse<GetRecordListResponse> resp;

    public ReceiveGetRecordListEvent(CCTVBaseIQResponse<GetRecordListResponse> resp) {
        this.resp = resp;
    }
}
