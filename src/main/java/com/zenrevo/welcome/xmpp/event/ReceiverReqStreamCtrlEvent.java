/*
 * Carries a CCTV stream-control response; unlike the sibling events, its field is named reps, not
 * resp.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.cctv.bean.CCTVReqStreamCtr;
import com.zenrevo.welcome.xmpp.resp.CCTVBaseIQResponse;

public class ReceiverReqStreamCtrlEvent {
    public CCTVBaseIQResponse<CCTVReqStreamCtr> reps;

    public ReceiverReqStreamCtrlEvent(CCTVBaseIQResponse<CCTVReqStreamCtr> reps) {
        this.reps = reps;
    }
}
