/*
 * Holds one firmware update progress report, keyed by serial number, software id and session id,
 * with a status code and a percentage. It satisfies IACRequestQueryUpdateProgressData through
 * getSerialNumber and getSoftwareId, and its other accessors are its own.
 */
package com.zenrevo.welcome.sdk.bean;

import com.zenrevo.welcome.xmpp.request.IACRequestQueryUpdateProgressData;

public class ACFirmwareProgressBean implements IACRequestQueryUpdateProgressData {
    private String serialNumber;
    private int softwareId;
    private int status;
    /**
     * Stored as given, with no clamp to the range 0 to 100.
     */
    private int percentage;

    @Override
    public String toString() {
        // sessionId is not part of this text.
        return "ACFirmwareProgressBean{" +
                "serialNumber='" + serialNumber + '\'' +
                ", softwareId=" + softwareId +
                ", status=" + status +
                ", percentage=" + percentage +
                '}';
    }

    public int getPercentage() {
        return percentage;
    }

    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    public int getSessionId() {
        return sessionId;
    }

    @Override
    public int getSoftwareId() {
        return softwareId;
    }

    public int getStatus() {
        return status;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSoftwareId(int softwareId) {
        this.softwareId = softwareId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Declared last but read and written by getSessionId and setSessionId above; it defaults to 0.
     */
    private int sessionId;
}
