/*
 * Wraps one Android NetworkInfo snapshot so it can travel as an event.
 */
package com.zenrevo.welcome.event;

import android.net.NetworkInfo;

public class NetworkEvent {

    public NetworkInfo eventInfo;

    public NetworkEvent(NetworkInfo eventInfo) {
        this.eventInfo = eventInfo;
    }
}
