/*
 * Marker event with no fields; its type is the signal.
 */
package com.zenrevo.welcome.sdk.event;

public class RefreshSurveillanceGetAlarmCountEvent {

    public RefreshSurveillanceGetAlarmCountEvent(){
    }
}
