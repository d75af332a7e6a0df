/*
 * Sends one portal request per call through Utils.sendRequest and turns its answer into calls on
 * the given NetworkSettingListener. Pairing reports success, failure, timeout and error
 * separately; forgetting reports success or failure and folds timeout and error into one callback.
 * Only code 201 counts as success, so any other code, including 200, goes to the failure callback.
 */
package com.zenrevo.welcome.sdk.model;

import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.sdk.interfaceView.NetworkSettingsFuntion;
import com.zenrevo.welcome.sdk.listener.AbbOnResponseListener;
import com.zenrevo.welcome.sdk.listener.NetworkSettingListener;
import com.zenrevo.welcome.sdk.listener.PostOnResponse;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.Utils;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;

/**
 * Pairs the app with an IP gateway and forgets one, through the portal: a gateway pairing request
 * (the gateway's uuid) and an ACL revoke event to the gateway. The portal answers 201 when it
 * accepted either request.
 */
public class NetworkSettingModel implements NetworkSettingsFuntion {
    protected String TAG = getClass().getSimpleName();
    /**
     * The one response code that both requests treat as accepted.
     */
    private static final int CODE_ACCEPTED = 201;

    @Override
    public void pair(GatewayItem gatewayItem, final NetworkSettingListener listener) {
        LogUtil.d(TAG, "pair " + gatewayItem.uuid);
        // gatewayItem must be non-null, since its uuid is read before anything is sent.
        Utils.sendRequest(AbbRequestFactory.createGatewayPairing(gatewayItem.uuid), new AbbOnResponseListener(new PostOnResponse() {
            @Override
            public void onResponse(AbbResponse abbResponse) {
                LogUtil.d(TAG, "pair response " + abbResponse.getCode());
                if (abbResponse.getCode() == CODE_ACCEPTED) {
                    // Pair callbacks receive only the response's message text.
                    listener.sendPairSuccess(abbResponse.getMessage());
                } else {
                    listener.sendPairFailed(abbResponse.getMessage());
                }
            }

            @Override
            public void onTimeoutonResponse(AbbRequest abbRequest) {
                listener.sendPaironTimeout();
            }

            @Override
            public void onErroronResponse(AbbRequest abbRequest) {
                listener.sendPairononError();
            }
        }));
    }

    @Override
    public void forgetGateway(GatewayItem gatewayItem, final NetworkSettingListener listener) {
        LogUtil.d(TAG, "forgetGateway " + gatewayItem.uuid);
        // Sends an ACL revoke for the gateway's uuid rather than a pairing request; the same 201
        // rule decides the outcome.
        Utils.sendRequest(AbbRequestFactory.createACLRevokeRequest(gatewayItem.uuid), new AbbOnResponseListener(new PostOnResponse() {
            @Override
            public void onResponse(AbbResponse abbResponse) {
                LogUtil.d(TAG, "forgetGateway response " + abbResponse.getCode());
                if (abbResponse.getCode() == CODE_ACCEPTED) {
                    // Forget callbacks receive the whole response, unlike pair, which passes only
                    // the message.
                    listener.forgetGatewaySuccess(abbResponse);
                } else {
                    listener.forgetGatewayFailed(abbResponse);
                }
            }

            @Override
            public void onTimeoutonResponse(AbbRequest abbRequest) {
                // Timeout and error reach the same callback here, so the listener cannot tell them
                // apart.
                listener.forgetOnError();
            }

            @Override
            public void onErroronResponse(AbbRequest abbRequest) {
                listener.forgetOnError();
            }
        }));
    }
}
