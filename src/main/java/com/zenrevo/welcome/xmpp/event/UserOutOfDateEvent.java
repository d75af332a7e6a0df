/*
 * Carries one serial number string, which the constructor sets.
 */
package com.zenrevo.welcome.xmpp.event;

public class UserOutOfDateEvent {

    public String serialnumber;

    public UserOutOfDateEvent(String serialnumber) {
        this.serialnumber = serialnumber;
    }
}
