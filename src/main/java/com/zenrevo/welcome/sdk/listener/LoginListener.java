/*
 * Login outcome callbacks: a failed request, a rejected name or password carrying the response, or
 * success with the response.
 */
package com.zenrevo.welcome.sdk.listener;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbResponse;

public interface LoginListener {

    void loginFailed(AbbRequest abbRequest);

    void nameOrPwdFailed(AbbResponse abbResponse);

    void loginSuccess(AbbResponse abbResponse);
}
