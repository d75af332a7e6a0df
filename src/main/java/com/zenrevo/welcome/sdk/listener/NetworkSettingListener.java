/*
 * Gateway callbacks: pairing reports string results, a timeout and an error, while forgetting
 * reports responses on success or failure plus a separate error.
 */
package com.zenrevo.welcome.sdk.listener;

import org.linphone.abb.AbbResponse;

public interface NetworkSettingListener {

    void sendPairSuccess(String response);

    void sendPairFailed(String msg);

    void forgetGatewaySuccess(AbbResponse abbResponse);

    void forgetGatewayFailed(AbbResponse abbResponse);

    void forgetOnError();

    void sendPaironTimeout();

    void sendPairononError();
}
