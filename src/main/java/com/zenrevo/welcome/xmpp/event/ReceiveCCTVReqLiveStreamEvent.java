/*
 * Carries a CCTV response with a CCTVLiveStreamBean payload, together with a JID string set by the
 * same constructor.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.cctv.bean.CCTVLiveStreamBean;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class ReceiveCCTVReqLiveStreamEvent {

    public CCTVBaseIQResponse<CCTVLiveStreamBean> resp;
    public String jid;

    public ReceiveCCTVReqLiveStreamEvent(CCTVBaseIQResponse<CCTVLiveStreamBean> resp, String jid) {
        this.resp = resp;
        this.jid = jid;
    }

}
