/*
 * Carries a server response wrapping a LockRecordDateLineResponse payload; the field is public and
 * can be reassigned.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.LockRecordDateLineResponse;

public class LockRecordDateLineEvent {
    public BaseIQResponse<LockRecordDateLineResponse> resp;

    public LockRecordDateLineEvent(BaseIQResponse<LockRecordDateLineResponse> resp) {
        this.resp = resp;
    }
}
