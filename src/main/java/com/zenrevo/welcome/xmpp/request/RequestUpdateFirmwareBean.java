/*
 * Plain holder for the parameters of an AC firmware upgrade trigger: a gateway serial, a local or
 * remote type, and a list of entries each with a device name, serial number, version and an int i.
 * Unlike RequestQueryUpdateProgressBean it has no Parcelable support and its entries are not
 * Serializable.
 */
package com.zenrevo.welcome.xmpp.request;

import java.util.List;

/**
 * 触发AC固件升级的请求参数
 */
public class RequestUpdateFirmwareBean {



    public static final int TYPE_LOCAL = 0;// 本地
    public static final int TYPE_REMOTE = 1;// 远程

    private String wipap;//网关序列号
    /**
     * Holds TYPE_LOCAL (0) or TYPE_REMOTE (1) by convention; setType accepts any int.
     */
    private int type;//远程还是本地
    private List<DataBean> data;


    /**
     * Every field starts null or 0 until its setter runs.
     */
    public static class DataBean {
        private String deviceName;
        private int i;
        private String serialNumber;
        private String version;

        public String getDeviceName() {
            return deviceName;
        }

        public int getI() {
            return i;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getVersion() {
            return version;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setI(int i) {
            this.i = i;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getWipap() {
        return wipap;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWipap(String wipap) {
        this.wipap = wipap;
    }
}
