/*
 * Holds one paired device's identifiers, name and a line flag, and derives shortened forms of the
 * uuid on read.
 */
package com.zenrevo.welcome.adaption.bean;

public class DESPairedBean {

    private String jid;
    private String uuid;
    private String name;
    private boolean isLine;

    public DESPairedBean(String jid, String uuid, String name, boolean isLine) {
        this.jid = jid;
        this.uuid = uuid;
        this.name = name;
        this.isLine = isLine;
    }

    /**
     * Returns the last dash-separated segment, so "a1-b2-c3" gives "c3". The length check covers a
     * uuid made only of dashes, where split returns an empty array. The result comes from the raw
     * field, so it reflects a stripped value only after getUuid has run.
     */
    public String getShortUUid() {
        String[] tempArray = uuid.split("-");
        if (tempArray.length > 0) {
            return tempArray[tempArray.length - 1];
        }
        return uuid;
    }

    /**
     * Cuts everything from the first "@" and writes the result back into the field, so "abc@host"
     * becomes "abc" for this and all later calls, getShortUUid included.
     */
    public String getUuid() {
        if (uuid.contains("@")) {
            uuid = uuid.split("@")[0];
        }

        return uuid;
    }

    public String getJid() {
        return jid;
    }

    public String getName() {
        return name;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
