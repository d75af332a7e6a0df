/*
 * Carries a server response whose payload is a GetUserPwdBean, stored as given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.sdk.bean.GetUserPwdBean;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

public class GetUserPwdEvent {
    public BaseIQResponse<GetUserPwdBean> resp;

    public GetUserPwdEvent(BaseIQResponse<GetUserPwdBean> resp) {
        this.resp = resp;
    }
}
