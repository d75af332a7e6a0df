/*
 * Listener type for setDisconnectCallback; receives a module number and an error string.
 */
package com.zenrevo.welcome.api;

/**
 * 连接断开回调
 */
public interface ISDKDisconnectCallback {
    void onDisconnect(int module, String ErrorString);
}
