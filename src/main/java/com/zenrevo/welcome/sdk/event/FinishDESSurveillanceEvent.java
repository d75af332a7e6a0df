/*
 * Field-less marker event; receivers react to its type alone.
 */
package com.zenrevo.welcome.sdk.event;

public class FinishDESSurveillanceEvent {
    public FinishDESSurveillanceEvent(){}
}
