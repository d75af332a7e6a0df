/*
 * Login view callbacks: success and password failure receive the response, a general failure
 * receives the request, and a registration URL arrives separately.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbResponse;

public interface UserLoginView extends IBaseView {
    void success(AbbResponse abbResponse);

    void failed(AbbRequest abbRequest);

    void pwdfailed(AbbResponse abbResponse);

    void onGetRegisterUrl(String url);
}
