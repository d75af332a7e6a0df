/*
 * Carries a CCTV response with a CCTVRemotePlayRecordBean payload for a request to view a
 * recording.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.cctv.bean.CCTVRemotePlayRecordBean;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class ReceiveReqViewRecordEvent {

    public CCTVBaseIQResponse<CCTVRemotePlayRecordBean> resp;

    public ReceiveReqViewRecordEvent(CCTVBaseIQResponse<CCTVRemotePlayRecordBean> resp) {
        this.resp = resp;
    }
}
