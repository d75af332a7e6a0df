/*
 * Carries a CCTV response with a CCTVRemoteStopPlayRecordBean payload for stopping a recording
 * view.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.cctv.bean.CCTVRemoteStopPlayRecordBean;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class ReceiveStopViewRecordEvent {
    public CCTVBaseIQResponse<CCTVRemoteStopPlayRecordBean> resp;

    public ReceiveStopViewRecordEvent(CCTVBaseIQResponse<CCTVRemoteStopPlayRecordBean> resp) {
        this.resp = resp;
    }
}
