/*
 * Groups a list of DeviceBean entries with a long project id. The list starts null, unlike the
 * floor and room lists, so getDevices returns null until setDevices runs.
 */
package com.zenrevo.welcome.building.uploadbean;

import java.util.List;

public class DeviceForUploadBean {
    private List<DeviceBean> devices;

    private long projectid;

    public List<DeviceBean> getDevices() {
        return this.devices;
    }

    public long getProjectid() {
        return this.projectid;
    }

    public void setDevices(List<DeviceBean> devices) {
        this.devices = devices;
    }

    public void setProjectid(long projectid) {
        this.projectid = projectid;
    }
}
