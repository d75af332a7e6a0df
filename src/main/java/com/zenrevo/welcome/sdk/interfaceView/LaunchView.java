/*
 * Launch screen callbacks for getting the server URL or failing to.
 */
package com.zenrevo.welcome.sdk.interfaceView;

public interface LaunchView {
    void onGetServerUrl();
    void onGetServerUrlError();
}
