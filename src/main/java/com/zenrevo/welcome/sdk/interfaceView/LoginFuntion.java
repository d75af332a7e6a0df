/*
 * Contract for logging in with user id, password, directory id and server, answering through a
 * LoginListener.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.sdk.listener.LoginListener;

public interface LoginFuntion {
    void login(final String userId,final String password,final String directoryId,final String editServer, final LoginListener listener);
}
