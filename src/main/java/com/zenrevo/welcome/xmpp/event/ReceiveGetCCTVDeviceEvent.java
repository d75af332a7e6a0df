/*
 * Carries a CCTV response with a DataBean payload, a JID string and the isSetPaired flag, all set
 * once by the constructor.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.cctv.bean.DataBean;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class ReceiveGetCCTVDeviceEvent {

    public CCTVBaseIQResponse<DataBean> resp;
    public String jid;
    public boolean isSetPaired;

    public ReceiveGetCCTVDeviceEvent(CCTVBaseIQResponse<DataBean> resp, String jid, boolean isSetPaired) {
        this.resp = resp;
        this.jid = jid;
        this.isSetPaired = isSetPaired;
    }

}
