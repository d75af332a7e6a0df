/*
 * Pairs a long project id with a list of DeviceBean entries from the building upload package,
 * using plain getters and setters and no logic.
 */
package com.zenrevo.welcome.xmpp.resp;

import com.zenrevo.welcome.building.uploadbean.DeviceBean;

import java.util.List;

/**
 * 每个房间的设备汇总
 *
 */
public class AddDevicesResponse {

    private long projectid;
    private List<DeviceBean> devices;

    public List<DeviceBean> getDevices() {
        return devices;
    }

    public long getProjectid() {
        return projectid;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    public void setProjectid(long projectid) {
        this.projectid = projectid;
    }

}
