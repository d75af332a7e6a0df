/*
 * Holds a device attribute reply as plain fields: an action string, pairing status and state
 * codes, a list of paths and a list of serial numbers. Nothing in the class links entries of one
 * list to entries of the other.
 */
package com.zenrevo.welcome.xmpp.resp;

import java.util.List;

/**
 * 获取设备信息
 */
public class  GetDeviceAttributeResponse {

    private String act;
    /**
     * pairingStatus and state are raw int codes with no mapping to meaning here; a field that is
     * never set stays 0.
     */
    private int pairingStatus;
    private List<String> paths;
    private List<String> serialNumbers;
    private int state;

    public String getAct() {
        return act;
    }

    public int getPairingStatus() {
        return pairingStatus;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<String> getSerialNumbers() {
        return serialNumbers;
    }

    public int getState() {
        return state;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setPairingStatus(int pairingStatus) {
        this.pairingStatus = pairingStatus;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setSerialNumbers(List<String> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }

    public void setState(int state) {
        this.state = state;
    }
}
