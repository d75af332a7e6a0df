/*
 * Carries a device serial number and an int pairing state, both set once through the constructor.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * APP请求局域网的配对
 */
public class RequestLocalPairingEvent {

	public String serialNumber;
	public int pairState;

	public RequestLocalPairingEvent(String serialNumber, int pairState) {
		this.serialNumber = serialNumber;
		this.pairState = pairState;
	}
}
