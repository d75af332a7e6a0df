/*
 * Describes a panel found by a scan: vendor, type, model, Wi-Fi name and password, IP, serial
 * number, uuid, an st type code, version, slave and port. copy builds a new instance field by
 * field. Every field is a String or an Integer, and both are immutable, so the copy shares no
 * mutable state with the original.
 */
package com.zenrevo.welcome.wifipanelBean;

import com.google.gson.annotations.SerializedName;

public class WifiPanelScanBean {
    /**
     * Named values for st.
     */
    public static final int ST_ALLEGRO = 0;
    public static final int ST_MRANGE = 1;

    private String vendor;
    private String type;
    private String model;
    private String wifi;
    private String ssid;
    private String pass;
    private String ip;
    private String serialno;
    private String uuid;
    /**
     * Boxed, so it stays null when never set; unboxing it then throws.
     */
    private Integer st;
    /**
     * Gson reads and writes version under the JSON key "ver".
     */
    @SerializedName("ver")
    private Integer version = 0;
    private Integer slave;
    private Integer port = 5222;

    /**
     * Any field added to the class must also be copied here, or the copy will hold that field's
     * default instead of the original value.
     */
    public WifiPanelScanBean copy() {
        WifiPanelScanBean clone = new WifiPanelScanBean();
        clone.vendor = vendor;
        clone.type = type;
        clone.model = model;
        clone.wifi = wifi;
        clone.ssid = ssid;
        clone.pass = pass;
        clone.ip = ip;
        clone.serialno = serialno;
        clone.uuid = uuid;
        clone.st = st;
        clone.version = version;
        clone.slave = slave;
        clone.port = port;
        return clone;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getPass() {
        return pass;
    }

    public Integer getPort() {
        return port;
    }

    public String getSerialno() {
        return serialno;
    }

    public Integer getSlave() {
        return slave;
    }

    public String getSsid() {
        return ssid;
    }

    public Integer getSt() {
        return st;
    }

    public String getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVendor() {
        return vendor;
    }

    public Integer getVersion() {
        return version;
    }

    public String getWifi() {
        return wifi;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public void setSlave(Integer slave) {
        this.slave = slave;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSt(Integer st) {
        this.st = st;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
