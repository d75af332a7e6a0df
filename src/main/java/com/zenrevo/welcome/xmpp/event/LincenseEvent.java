/*
 * Carries one integer result code and no other data.
 */
package com.zenrevo.welcome.xmpp.event;

public class LincenseEvent {

    public int result;

    public LincenseEvent(int result) {
        this.result = result;
    }
}
