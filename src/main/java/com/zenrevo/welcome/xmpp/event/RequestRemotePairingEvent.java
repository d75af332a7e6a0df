/*
 * Wraps one whole IQ response whose data payload is a RequestRemotePairingResponse, so receivers
 * also see its result, status and error text.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.RequestRemotePairingResponse;

/**
 * 请求远程配对的响应事件
 */
public class RequestRemotePairingEvent {
    public BaseIQResponse<RequestRemotePairingResponse> resp;

    public RequestRemotePairingEvent(BaseIQResponse<RequestRemotePairingResponse> resp) {
        this.resp = resp;
    }
}
