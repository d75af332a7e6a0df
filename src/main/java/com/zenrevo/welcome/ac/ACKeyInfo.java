/*
 * Mutable holder that carries a jid, a network address and a session JWT together; every field is
 * public and also has a getter and setter.
 */
package com.zenrevo.welcome.ac;

public class ACKeyInfo {
    public String jid;

    public String netAddress;

    /**
     * A session token string, kept exactly as passed to the constructor or setter.
     */
    public String sessionjwt;

    public ACKeyInfo(String jid, String netAddress, String sessionjwt) {
        this.jid = jid;
        this.netAddress = netAddress;
        this.sessionjwt = sessionjwt;
    }

    public String getJid() {
        return jid;
    }

    public String getNetAddress() {
        return netAddress;
    }

    public String getSessionjwt() {
        return sessionjwt;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setNetAddress(String netAddress) {
        this.netAddress = netAddress;
    }

    public void setSessionjwt(String sessionjwt) {
        this.sessionjwt = sessionjwt;
    }

}
