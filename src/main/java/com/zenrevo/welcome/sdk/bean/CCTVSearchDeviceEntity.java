/*
 * Wraps the list of CCTVDevicesEntity results from a device search; toString prints the list, and
 * each device in it masks its credentials.
 */
package com.zenrevo.welcome.sdk.bean;

import java.util.List;

public class CCTVSearchDeviceEntity {

    private List<CCTVDevicesEntity> devices;

    @Override
    public String toString() {
        return
                "CCTVSearchDeviceEntity{" +
                        "devices=" + devices +
                        '}';
    }

    public List<CCTVDevicesEntity> getDevices() {
        return devices;
    }

    public void setDevices(List<CCTVDevicesEntity> devices) {
        this.devices = devices;
    }
}
