/*
 * Listener type for the native setBindCallback; receives a bind type and a system name.
 */
package com.zenrevo.welcome.api;

/**
 * 绑定回调
 */
public interface IBindCallback {
    void onBind(int bindType, String sysName);

}
