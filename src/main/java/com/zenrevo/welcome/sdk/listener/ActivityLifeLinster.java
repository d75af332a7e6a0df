/*
 * Two callbacks that report an activity moving to the bottom or to the top.
 */
package com.zenrevo.welcome.sdk.listener;

public interface ActivityLifeLinster {
    void onActivityBottom();

    void onActivityTop();
}
