/*
 * Listener type for setPlayTimeCallback; its one method gets the play time as a string.
 */
package com.zenrevo.welcome.api;

public interface IPlayTimeCallback {
    void onTime(String playTime);
}
