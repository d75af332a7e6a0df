/*
 * Event bundling the sender's full JID, an integer status, a device UUID and a serial number, each
 * public and assigned straight from the constructor.
 */
package com.zenrevo.welcome.sdk.event;

public class ShowHasBeenRevokeEvent {

    public String fromFullJid;
    public int status;

    public String devUUID;
    public String serialno;

    public ShowHasBeenRevokeEvent(String fromFullJid, int status,String devUUID,String serialno) {
        this.fromFullJid = fromFullJid;
        this.status=status;
        this.devUUID=devUUID;
        this.serialno=serialno;
    }

}
