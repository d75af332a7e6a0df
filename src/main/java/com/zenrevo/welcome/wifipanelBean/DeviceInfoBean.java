/*
 * Plain holder for device details: MCU and software version strings, model, serial number, user
 * name, friendly name and uuid, each with a getter and setter and no validation.
 */
package com.zenrevo.welcome.wifipanelBean;

/**
 * Shares serialno, username, friendlyName, model and uuid with BindAppBean but adds mcuver and
 * softver; the two are unrelated types, so one does not convert into the other.
 */
public class DeviceInfoBean {
    private String mcuver;
    private String softver;
    private String model;
    private String serialno;
    private String username;
    private String friendlyName;
    private String uuid;

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getMcuver() {
        return mcuver;
    }

    public String getModel() {
        return model;
    }

    public String getSerialno() {
        return serialno;
    }

    public String getSoftver() {
        return softver;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setMcuver(String mcuver) {
        this.mcuver = mcuver;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setSoftver(String softver) {
        this.softver = softver;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
