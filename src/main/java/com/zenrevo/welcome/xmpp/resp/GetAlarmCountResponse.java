/*
 * Carries an alarm count reply: one count with the serial number, channel id, start and end bounds
 * and uuid that go with it, all stored as plain getter and setter fields with no logic.
 */
package com.zenrevo.welcome.xmpp.resp;

public class GetAlarmCountResponse {

    private String channelid;
    private int count;
    /**
     * end and start are kept as raw strings; nothing here parses them or checks that end follows
     * start.
     */
    private String end;
    private String serialno;
    private String start;
    private String uuid;

    public String getChannelid() {
        return channelid;
    }

    public int getCount() {
        return count;
    }

    public String getEnd() {
        return end;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getStart() {
        return start;
    }

    public String getUuid() {
        return uuid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
