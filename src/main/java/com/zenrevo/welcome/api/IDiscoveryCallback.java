/*
 * Listener type for setDiscoveryCallback; receives a session int and a discovery string.
 */
package com.zenrevo.welcome.api;

public interface IDiscoveryCallback {
    void onDiscovery(int devLoginSession, String discoveryJson);
}
