package com.zenrevo.welcome.xmpp.event;

/**
 * Event: the Getui push client id changed, so the device info and SIP accounts carry it anew.
 */
public class GetuiClientIDUpdateEvent {
}
