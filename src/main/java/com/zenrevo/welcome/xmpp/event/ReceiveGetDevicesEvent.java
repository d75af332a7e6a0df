/*
 * Carries only the serial number of the wipap the get-all command concerns.
 */
package com.zenrevo.welcome.xmpp.event;

/**
 * WC给wipap发送了get all命令。
 */

public class ReceiveGetDevicesEvent {

    public String wipapSn;

    public ReceiveGetDevicesEvent(String wipapSn) {
        this.wipapSn = wipapSn;
    }
}
