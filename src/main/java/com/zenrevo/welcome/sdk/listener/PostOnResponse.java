/*
 * Target that AbbOnResponseListener forwards to: error and timeout receive the original request,
 * and a normal reply receives the response.
 */
package com.zenrevo.welcome.sdk.listener;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbResponse;

public interface PostOnResponse {
    void onErroronResponse(AbbRequest abbRequest);

    void onResponse(AbbResponse abbResponse);

    void onTimeoutonResponse(AbbRequest abbRequest);
}
