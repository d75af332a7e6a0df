/*
 * Carries a CCTV revoke-device response with the related JID, the device serial number and a UUID.
 * The constructor stores its serial number argument in mSeiralNo and its uuid in mUUID.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.cctv.bean.AclRevokeDeviceBean;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class ReceiveRevokeDeviceEvent {
    public CCTVBaseIQResponse<AclRevokeDeviceBean> resp;
    public String jid;
    public String mSeiralNo;
    public String mUUID;

    public ReceiveRevokeDeviceEvent(CCTVBaseIQResponse<AclRevokeDeviceBean> resp, String jid, String seiralNumber, String uuid) {
        this.resp = resp;
        this.jid = jid;
        this.mSeiralNo = seiralNumber;
        this.mUUID = uuid;
    }
}
