/*
 * Wraps a uuid together with a list of CCTVRemoteDeviceEntity devices. Being Serializable, it can
 * only be serialized when the list and its elements are serializable too.
 */
package com.zenrevo.welcome.cctv.bean;

import java.io.Serializable;
import java.util.List;

public class DataBean implements Serializable {

    private static final long serialVersionUID = 6368525468348680030L;

    private String uuid;
    private List<CCTVRemoteDeviceEntity> devices;

    public List<CCTVRemoteDeviceEntity> getDevices() {
        return devices;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDevices(List<CCTVRemoteDeviceEntity> devices) {
        this.devices = devices;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
